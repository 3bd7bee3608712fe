// Stand-in for org.OpenUDID.OpenUDID_manager of the OpenUDID library: makes a random id once on this
// device and keeps it in the app's preferences, so every later start reads the same id.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String OpenUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		OpenUDID = id;
	}

	/** Null until sync has run. */
	public static String getOpenUDID() {
		return OpenUDID;
	}
}
