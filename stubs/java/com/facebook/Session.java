// Stand-in for the Facebook SDK's Session: opening always succeeds at once, on the device,
// without logging in anywhere or sending anything over a network.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private boolean opened;

	private Session() {
	}

	/** Opens a new session, makes it the active one and tells the callback it is open. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.opened = true;
		activeSession = session;
		if (callback != null) {
			callback.call(session, SessionState.OPENED, null);
		}
		return session;
	}

	/** The session last opened, or null before any was opened. */
	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return opened;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// No login activity is ever started, so there is no result to handle.
	}
}
