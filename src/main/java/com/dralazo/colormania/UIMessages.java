/*
 * Stores the given activity in a package-visible field for other classes here.
 */
package com.dralazo.colormania;

import android.app.Activity;

/**
 * Keeps the activity on which messages to the player are shown.
 */
public class UIMessages {

	Activity activity;

	public UIMessages(Activity activity) {
		this.activity = activity;
	}
}
