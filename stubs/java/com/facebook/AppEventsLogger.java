// Stand-in for com.facebook.AppEventsLogger of the Facebook Android SDK 3.x. There is no Facebook here:
// it only logs the app events it would send.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	private static final String TAG = "AppEventsLogger";

	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static void activateApp(Context context) {
		Log.v(TAG, "would send activate_app for " + context.getPackageName());
	}

	public static void deactivateApp(Context context) {
		Log.v(TAG, "would send deactivate_app for " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public void logEvent(String eventName) {
		Log.v(TAG, "would send event " + eventName + " for " + packageName);
	}
}
