// Stand-in for com.facebook.Request of the Facebook Android SDK 3.x. There is no Facebook here: every
// request completes, on the main thread as the SDK does, with an error response naming what was asked.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			request.executeAsync();
	}

	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		final Response response = errorResponse(HttpMethod.GET, "me");
		post(new Runnable() {
			public void run() {
				callback.onCompleted(null, response);
			}
		});
	}

	public void executeAsync() {
		final Response response = errorResponse(httpMethod, graphPath);
		post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}

	private static Response errorResponse(HttpMethod method, String path) {
		return new Response(new FacebookRequestError("no Facebook connection here: " + method + " " + path + " was not sent"));
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
