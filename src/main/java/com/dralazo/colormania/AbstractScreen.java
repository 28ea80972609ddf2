/*
 * Leaves resize, pause, resume and hide unimplemented, so each concrete screen must still supply
 * them; the three bodies here are empty.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Screen;

/**
 * Base of the screens that draw by hand instead of through a Stage. show, render and dispose do
 * nothing here; a subclass calls them first and adds its own work.
 */
public abstract class AbstractScreen implements Screen {

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void dispose() {
	}
}
