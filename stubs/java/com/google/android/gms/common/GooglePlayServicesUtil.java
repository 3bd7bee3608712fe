// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services. The
// stand-ins on this device take the place of Play services, so they are reported present and the
// in-app purchase path goes on to the billing stand-in (util.IabHelper).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
