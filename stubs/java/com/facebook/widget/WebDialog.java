// Stand-in for the Facebook SDK's WebDialog: a plain local dialog showing the post or invitation
// it was given (title and text from the parameters). Nothing is posted or sent over a network.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class WebDialog extends AlertDialog {

	private WebDialog(Context context, Bundle params) {
		super(context);
		if (params == null) {
			params = new Bundle();
		}
		String title = params.getString("name");
		if (title == null) {
			title = params.getString("title");
		}
		setTitle(title != null ? title : "Facebook");

		StringBuilder message = new StringBuilder();
		for (String key : new String[] {"caption", "message", "link"}) {
			String value = params.getString(key);
			if (value != null) {
				if (message.length() > 0) {
					message.append('\n');
				}
				message.append(value);
			}
		}
		setMessage(message);
	}

	/** Builds the dialog of a wall post from "name", "caption" and "link". */
	public static class FeedDialogBuilder {

		private final Context context;
		private final Bundle params;

		/**
		 * The session is ignored here, whereas the SDK's builder takes the application id and
		 * access token from it.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public WebDialog build() {
			return new WebDialog(context, params);
		}
	}

	/** Builds the dialog of an invitation from "title" and "message". */
	public static class RequestsDialogBuilder extends FeedDialogBuilder {

		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, params);
		}
	}
}
