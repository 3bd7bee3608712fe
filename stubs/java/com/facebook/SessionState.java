// Stand-in for com.facebook.SessionState of the Facebook Android SDK 3.x: the states a Session goes through.
package com.facebook;

public enum SessionState {
	CREATED,
	OPENING,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
