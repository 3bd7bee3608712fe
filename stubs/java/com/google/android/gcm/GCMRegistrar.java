// Stand-in for com.google.android.gcm.GCMRegistrar of the GCM client library (gcm.jar). There are no
// Google services here, so this device plays their part: registering makes a random registration id
// and broadcasts it to the app's own GCM receiver, which hands it to its GCMBaseIntentService, as the
// real service would. The id is kept in the library's preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** There are no Google services to look for: the stand-in on this device serves every app. */
	public static void checkDevice(Context context) {
		Log.v(TAG, "device served by the stand-in for " + context.getPackageName());
	}

	/** Checks that the app declares a receiver for the registration broadcast. */
	public static void checkManifest(Context context) {
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty())
			throw new IllegalStateException("No receiver for action " + INTENT_FROM_GCM_REGISTRATION_CALLBACK);
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		byte[] bytes = new byte[32];
		new SecureRandom().nextBytes(bytes);
		StringBuilder regId = new StringBuilder();
		for (byte b : bytes)
			regId.append(String.format("%02x", b));
		Log.v(TAG, "registering " + context.getPackageName() + " for senders " + String.join(",", senderIds));
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, regId.toString());
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
