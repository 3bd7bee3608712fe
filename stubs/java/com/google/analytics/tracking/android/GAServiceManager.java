// Stand-in for com.google.analytics.tracking.android.GAServiceManager of Google Analytics for Android v2.
// There is no analytics service here: dispatching only logs the queued hits it would send.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;

public class GAServiceManager {

	private static GAServiceManager instance;

	private final ArrayList<String> hits = new ArrayList<String>();

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (instance == null)
			instance = new GAServiceManager();
		return instance;
	}

	synchronized void queue(String hit) {
		hits.add(hit);
	}

	public synchronized void dispatch() {
		for (String hit : hits)
			Log.v(EasyTracker.TAG, "would send " + hit);
		hits.clear();
	}
}
