package com.belrotro.media.choibaionline;

import android.content.Context;
import android.util.Log;

import vn.com.selletix.openID.Selletix;
import vn.com.selletix.openIDlibs.UserInfor;

/**
 * An example caller of the vn.com.selletix OpenID library: login() signs in through the library's WebView
 * dialog, then it asks for the signed-in user's info; logout(context) signs out. The client id and key are
 * the ones the sign-in server registered for this app.
 */
public class SelletixExample extends Selletix {
	public static final String CLIENT_ID = "tcqpro";
	public static final String KEY = "tcqpro-openid-key";
	private static final String TAG = "SelletixExample";

	/** The user's info as the server last gave it, and the library's last error. */
	public volatile UserInfor user;
	public volatile String error;

	public SelletixExample(Context context) {
		super(CLIENT_ID, KEY, context);
	}

	@Override
	public void onLoginComplete(UserInfor userinfo) {
		Log.i(TAG, "signed in as " + userinfo.getUserName());
		getUserInfor(userinfo.getUserName());
	}

	@Override
	public void onGetUserInforComplete(UserInfor userinfo, String json) {
		Log.i(TAG, "user info: " + userinfo.getFullname() + " <" + userinfo.getEmail() + ">");
		user = userinfo;
	}

	@Override
	public void onErrorSelletix(String err) {
		Log.w(TAG, err);
		error = err;
	}
}
