// Stand-in for com.google.analytics.tracking.android.Tracker of Google Analytics for Android v2: queues
// the hits it would send; GAServiceManager.dispatch() logs them.
package com.google.analytics.tracking.android;

public class Tracker {

	private final String appId;

	Tracker(String appId) {
		this.appId = appId;
	}

	public void sendView(String appScreen) {
		GAServiceManager.getInstance().queue("appview " + appScreen + " (" + appId + ")");
	}
}
