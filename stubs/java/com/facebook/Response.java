// Stand-in for com.facebook.Response of the Facebook Android SDK 3.x. There is no Facebook here, so a
// Response never carries a graph object, only the error of its request.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return null;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: null, error: " + error + "}";
	}
}
