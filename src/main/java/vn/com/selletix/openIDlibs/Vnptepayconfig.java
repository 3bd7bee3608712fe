package vn.com.selletix.openIDlibs;

import android.content.Context;

import vn.com.selletix.openIDlibs.ReadPublisher.ConfigReloader;

/**
 * The sign-in server's addresses, under the server that the publisher.xml asset names (its server attribute);
 * load sets them.
 */
class Vnptepayconfig {
	static String hostandport1;
	static String hostandport2;
	static String loginFinish;
	static String loginDirect;
	static String appPortal;

	static void load(Context context) {
		String server = ConfigReloader.server(context);
		hostandport1 = server + "/login";
		hostandport2 = server + "/authenServer?";
		loginFinish = server + "/login/finished";
		loginDirect = server + "/login/login_direct";
		appPortal = server + "/Apps/App_portal.apk";
	}
}
