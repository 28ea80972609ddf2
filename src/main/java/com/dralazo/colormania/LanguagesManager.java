/*
 * A lazily created single instance loads the bundle once, on the first getInstance call, and every
 * getString call then reads from that same bundle.
 */
package com.dralazo.colormania;

import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Gives the texts stored in assets/languages/names.properties, one per key. A file
 * names_<language>.properties for the device's language is read instead when it exists.
 */
public class LanguagesManager {

	private static LanguagesManager instance;

	private final I18NBundle bundle;

	private LanguagesManager() {
		// The default locale is read only here, so a locale change after the first getInstance
		// call has no effect, and Gdx.files must already be set up.
		bundle = I18NBundle.createBundle(Gdx.files.internal("languages/names"), Locale.getDefault());
	}

	public static LanguagesManager getInstance() {
		if (instance == null) {
			instance = new LanguagesManager();
		}
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}
}
