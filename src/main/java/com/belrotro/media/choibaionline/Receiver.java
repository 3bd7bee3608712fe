/*
 * Handles a broadcast by logging its "referrer" extra and then passing the same context and intent
 * to a fresh InstallationReceiver from the tracking library, created anew for each broadcast.
 */
package com.belrotro.media.choibaionline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrotro.media.choibaionline.util.KLog;

import vn.adflex.tracking.android.InstallationReceiver;

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent mItent) {
		Bundle extras = mItent.getExtras();
		String referrerString = extras.getString("referrer");
		KLog.log("referrer" + referrerString);

		InstallationReceiver adf = new InstallationReceiver();
		adf.onReceive(mContext, mItent);
	}

}
