/*
 * Reads the Wi-Fi adapter's MAC address from WifiManager's current connection info, returning null
 * when any step throws an exception.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

class InfoDevice {

	public static String getMacID(Context context) {
		String s = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			s = wifiInfo.getMacAddress();
		} catch (Exception e) {
			if (e.getMessage() != null)
				Log.e("VNPT_OPENID", e.getMessage());
		}
		return s;
	}
}
