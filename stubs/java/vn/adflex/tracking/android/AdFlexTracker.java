// Stand-in for vn.adflex.tracking.android.AdFlexTracker of the AdFlex tracking SDK. There is no AdFlex
// service here: track() only logs the install it would report, with the referrer InstallationReceiver kept.
package vn.adflex.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AdFlexTracker {

	static final String TAG = "AdFlex";
	static final String PROPERTY_REFERRER = "referrer";
	private static final String PREFERENCES = "vn.adflex.tracking";

	private static AdFlexTracker instance;

	private final Context context;

	private AdFlexTracker(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdFlexTracker getInstance(Context context) {
		if (instance == null)
			instance = new AdFlexTracker(context);
		return instance;
	}

	public void track() {
		Log.v(TAG, "would send install of " + context.getPackageName() + ", referrer "
				+ getPreferences(context).getString(PROPERTY_REFERRER, ""));
	}

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
