/*
 * Queues a download of the given URL through the system DownloadManager into the public Downloads
 * folder as Apportall.apk. Any earlier file with that name is deleted first. Returns the enqueue
 * id, or 0 when any step throws an exception.
 */
package vn.com.selletix.openIDlibs;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Downloadutili {

	@SuppressLint("NewApi")
	public static long downloadToHttp(String url, Context context) {
		long id = 0;
		try {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			request.setDescription("Downloading");
			request.setTitle("Apportall");

			File old = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), "Apportall.apk");
			// Removing an earlier copy first keeps the fixed destination name free for this
			// download.
			if (old.exists())
				old.delete();

			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, "Apportall.apk");

			id = manager.enqueue(request);
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("download", e.getMessage());
		}
		return id;
	}
}
