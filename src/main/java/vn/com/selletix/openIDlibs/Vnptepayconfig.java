package vn.com.selletix.openIDlibs;

import android.content.Context;

import vn.com.selletix.openIDlibs.ReadPublisher.ConfigReloader;

/**
 * The sign-in server's addresses; load puts them under the server that the publisher.xml asset names (its
 * server attribute), where it names one.
 */
class Vnptepayconfig {
	static String hostandport1="http://idtest.example:8081/login";
	static String hostandport2="http://203.0.113.10:9090/authenServer?";
	static String loginFinish="http://203.0.113.10:8081/login/finished";
	static String loginDirect="http://203.0.113.10:8081/login/login_direct";
	static String appPortal="http://203.0.113.164:8008/Apps/App_portal.apk";

	static void load(Context context) {
		String server = ConfigReloader.server(context);
		if (server.length() > 0) {
			hostandport1 = server + "/login";
			hostandport2 = server + "/authenServer?";
			loginFinish = server + "/login/finished";
			loginDirect = server + "/login/login_direct";
			appPortal = server + "/Apps/App_portal.apk";
		}
	}
}
