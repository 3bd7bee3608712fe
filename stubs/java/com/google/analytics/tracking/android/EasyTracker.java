// Stand-in for com.google.analytics.tracking.android.EasyTracker of Google Analytics for Android v2.
// There is no analytics service here: the tracker only logs what it would send.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	static final String TAG = "GAV2";

	private static EasyTracker instance;
	private static Tracker tracker;

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void setContext(Context context) {
		if (tracker == null)
			tracker = new Tracker(context.getPackageName());
	}

	/** Null until setContext has been called, as in the library. */
	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStop(Activity activity) {
		Log.v(TAG, "would send activity stop of " + activity.getClass().getName());
	}
}
