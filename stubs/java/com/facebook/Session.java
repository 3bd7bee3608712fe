// Stand-in for com.facebook.Session of the Facebook Android SDK 3.x. There is no Facebook sign-in here:
// opening a session fails, so the caller's callback is told, on the main thread as the SDK does, that the
// session ended in CLOSED_LOGIN_FAILED, and the app's own error path runs.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		setActiveSession(session);
		session.state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				session.state = SessionState.CLOSED_LOGIN_FAILED;
				if (callback != null)
					callback.call(session, session.state,
							new FacebookException("Facebook login is not available on this device"));
			}
		});
		return session;
	}

	public boolean isOpened() {
		return false;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED || state == SessionState.CLOSED;
	}

	/** No session is ever opened here, so there is never a token. */
	public String getAccessToken() {
		return null;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	/** No login screen is ever started, so no activity result belongs to the session. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", token:null}";
	}
}
