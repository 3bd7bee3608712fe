// Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3.x.
package com.facebook;

public enum HttpMethod {
	GET,
	DELETE
}
