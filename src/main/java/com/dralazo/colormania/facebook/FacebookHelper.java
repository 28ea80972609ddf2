/*
 * Only openInviteFriendsDialog does work: it posts to the UI thread, asks the SDK to open or reuse
 * the active session, and builds the requests dialog inside the status callback. Nothing is shown
 * unless that callback sees an open session.
 */
package com.dralazo.colormania.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.dralazo.colormania.R;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

/**
 * Invites the player's friends to the game through the Facebook SDK: the active session is opened
 * and, once it is open, the SDK's requests dialog shows the invitation.
 */
public class FacebookHelper {

	private final Activity activity;

	public FacebookHelper(Activity activity) {
		this.activity = activity;
	}

	public void openInviteFriendsDialog() {
		// The game calls this from its render thread; the session and the dialog belong to the UI
		// thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Passing true lets the SDK show its login interface when no session is cached.
				Session.openActiveSession(activity, true, new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state, Exception exception) {
						// Opening, closed or failed states and any exception reach this callback
						// too, and they show nothing.
						if (session.isOpened()) {
							Bundle params = new Bundle();
							// The invitation's title and text come from the app's string
							// resources, so they follow the device language.
							params.putString("title", activity.getString(R.string.app_name));
							params.putString("message", activity.getString(R.string.social_message));
							new WebDialog.RequestsDialogBuilder(activity, session, params).build().show();
						}
					}
				});
			}
		});
	}
}
