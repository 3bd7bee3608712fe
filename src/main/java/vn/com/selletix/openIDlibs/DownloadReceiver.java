/*
 * Handles DownloadManager completion broadcasts. It acts only on the download whose id equals
 * Apportalintegrated.id, and when that download has not failed it opens the installer for
 * "Apportall.apk" in the public Downloads folder.
 */
package vn.com.selletix.openIDlibs;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

@SuppressLint("NewApi")
public class DownloadReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra gives 0, the same value Apportalintegrated.id holds before any
            // download is queued.
            long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if(Apportalintegrated.id == downloadId)
            {   
                Cursor c = mgr.query(new DownloadManager.Query().setFilterById(downloadId));
                // A null or empty cursor counts as not ok. Otherwise every status except
                // STATUS_FAILED counts as ok.
                boolean ok = c != null && c.moveToFirst()
                    && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED;
                // The cursor is closed before the installer starts, whatever the result.
                if (c != null) c.close();
                if (ok) {
            	Log.e("download", "thanhcong");
                Apphandler.installAppByFile("Apportall.apk", context);
                }
            }
        }
    }
	
}
