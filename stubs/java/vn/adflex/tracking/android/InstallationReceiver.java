// Stand-in for vn.adflex.tracking.android.InstallationReceiver of the AdFlex tracking SDK. There is no
// AdFlex service here: it keeps the install referrer for AdFlexTracker and logs it.
package vn.adflex.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		Log.v(AdFlexTracker.TAG, "install referrer " + referrer);
		if (referrer != null)
			AdFlexTracker.getPreferences(context).edit().putString(AdFlexTracker.PROPERTY_REFERRER, referrer).commit();
	}
}
