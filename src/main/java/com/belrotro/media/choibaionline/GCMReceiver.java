/*
 * Tells the GCM broadcast receiver which service class handles incoming messages.
 */
package com.belrotro.media.choibaionline;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Must match GCMIntentService's full class name.
        return "com.belrotro.media.choibaionline.GCMIntentService";
    }

	
}
