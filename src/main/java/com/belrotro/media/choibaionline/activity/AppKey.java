package com.belrotro.media.choibaionline.activity;

import android.content.Context;

import com.belrotro.media.choibaionline.BemConfig;

public class AppKey {

	/**
	 * Keeps the app's package name in BemConfig.PACKAGE_NAME, which getHighSms (3011) sends.
	 */
	public static void getKey(Context context, String packageName) {
		BemConfig.PACKAGE_NAME = packageName;
	}
}
