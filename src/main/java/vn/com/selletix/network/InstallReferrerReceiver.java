/*
 * Stores the "referrer" extra of each broadcast it receives in private shared preferences, and
 * getId reads that value back. The preferences file is named by Constant.SHAREPREF_NAME and the
 * key is TAG. Each broadcast overwrites the stored value.
 */
package vn.com.selletix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final String TAG="InstallReferrerReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Cal me");
        try {
                // Mode 0 is MODE_PRIVATE. Any exception in this block is swallowed, so a failed
                // write leaves the earlier value in place.
                SharedPreferences pref = context.getSharedPreferences(Constant.SHAREPREF_NAME,0);
                SharedPreferences.Editor edtiter=pref.edit();
            if (intent.hasExtra("referrer")) {
                edtiter.putString(TAG, intent.getStringExtra("referrer"));
            }
            else
            {
                // A placeholder is stored so getId can tell a broadcast that had no referrer apart
                // from one that never arrived.
                edtiter.putString(TAG, "Call but has error");
            }
            edtiter.commit();
        } catch (Exception e) {
        }
        }
        public static String getId(Context context)
        {
           SharedPreferences pref= context.getSharedPreferences(Constant.SHAREPREF_NAME, 0);
           // The default "Not found" means no broadcast has committed a value yet.
           return  pref.getString(TAG, "Not found");
        }

}
