/*
 * Writes verbose Android log lines under two fixed tags and, only when BemConfig enables Google
 * Analytics, reports screen views and activity stops through EasyTracker.
 */
package com.belrotro.media.choibaionline.util;

import android.app.Activity;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.Tracker;
import com.belrotro.media.choibaionline.BemConfig;

public class KLog
{
    private static String tag = "kengine";
    private static String tagProto = "kproto";

	public static void log(String msg)
	{
		if(msg != null)
			Log.v(tag, msg);
	}
	
	public static void logProto(String msg)
	{
		Log.v(tagProto, msg);
	}
	
	public static void googleAnalytics(Activity mContext,String msg) {
		if(BemConfig.hasGoogleAnalytics)
		{
			EasyTracker.getInstance().setContext(mContext);
			Tracker mTracker =  EasyTracker.getTracker();
			// The view name gets a bracketed prefix holding BemConfig.CP uppercased, so CP "abc"
			// and msg "Lobby" give "[ A - ABC ] Lobby"; dispatch then sends queued hits at once.
			mTracker.sendView("[ A - "+BemConfig.CP.toUpperCase()+" ] " + msg);
			GAServiceManager.getInstance().dispatch();
		}
	}
	
	public static void googleAnalyticsStop(Activity mActivity)
	{
		if(BemConfig.hasGoogleAnalytics)
		{
			EasyTracker.getInstance().activityStop(mActivity);
		}
	}
}
