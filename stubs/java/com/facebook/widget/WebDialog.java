// Stand-in for com.facebook.widget.WebDialog of the Facebook Android SDK 3.x. There is no Facebook here:
// showing the dialog completes, on the main thread, with an error instead of opening the web page.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final OnCompleteListener listener;

	private WebDialog(String action, OnCompleteListener listener) {
		this.action = action;
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onComplete(null, new FacebookException("no Facebook connection here: dialog " + action + " was not shown"));
			}
		});
	}

	public static class RequestsDialogBuilder {

		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog("apprequests", listener);
		}
	}
}
