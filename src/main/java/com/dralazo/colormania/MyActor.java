/*
 * Adds nothing to scene2d's Image but a Texture constructor; drawing, actions and touch handling
 * all come from Image.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An actor the size of its texture. It draws the texture with its own colour and alpha, origin,
 * scale and rotation, so actions fade, turn and scale it, and it takes touches for click
 * listeners.
 */
public class MyActor extends Image {

	public MyActor(Texture texture) {
		super(texture);
	}
}
