/*
 * Static helpers that read and write one boolean, int or string value by key in the app's default
 * SharedPreferences, fetching that store again from the given context on every call. The overload
 * is chosen by the type of the value or default, so a key must be read back with the type it was
 * stored with, or the read throws a ClassCastException.
 */
package com.belrotro.media.choibaionline;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The login settings (auto_login, type_login, account_* ...) and SoundManager's sound_on and
 * vibrate_on, kept in the app's default SharedPreferences.
 */
public class SharePreferenceManager {

	/**
	 * Returns defValue when the key has never been stored.
	 */
	public static boolean getDefaults(String key, Context context, boolean defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, defValue);
	}

	public static int getDefaults(String key, Context context, int defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, defValue);
	}

	public static String getDefaults(String key, Context context, String defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key, defValue);
	}

	/**
	 * commit() writes synchronously, so the caller blocks until the value is saved, and a later
	 * getDefaults sees it.
	 */
	public static void setDefaults(String key, boolean value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void setDefaults(String key, int value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putInt(key, value).commit();
	}

	public static void setDefaults(String key, String value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putString(key, value).commit();
	}
}
