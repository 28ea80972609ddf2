/*
 * Shows a title image stretched over the window until 100 frames have rendered or the screen is
 * tapped, whichever comes first. Ending builds the main menu once, frees this screen's image and
 * batch, and switches screens. The frame counter is kept on the game object.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Splash extends AbstractScreen {
	private SpriteBatch spriteBatch;
	private Texture logo;
	private MyGame game;
	MainMenuScreen mainMenu;

	public Splash(MyGame game) {
		this.game = game;
		game.Splashcontador=0;
	}

	@Override
	public void show() {
		super.show();
		logo = new Texture(Gdx.files.internal("gfx/portada.png"));
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The image and batch exist only after show, so dispose must not run before it.
		spriteBatch = new SpriteBatch();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		spriteBatch.draw(logo, 0, 0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		spriteBatch.end();
		// After the drawing, since a tap ends the splash and disposes what it draws.
		handleInput();
		
		// Counted in frames, not seconds: 100 frames is about 1.7 s at 60 fps. After a tap the
		// counter goes from 0 to 1, so the splash doesn't end twice.
		game.Splashcontador++;
		if(game.Splashcontador>=100)
			endSplash();
			
	}

	private void handleInput() {
		if (Gdx.input.justTouched()) {
			endSplash();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		super.dispose();
		logo.dispose();
		spriteBatch.dispose();
	}
	
	public void endSplash()
	{
		game.Splashcontador=0;
		
		if(mainMenu==null)
		{
		 mainMenu = new MainMenuScreen(game,game.width, game.height);
		}
		
		// Frees the image and batch before switching, so render must draw nothing after
		// handleInput.
		dispose();
		game.setScreen(mainMenu);
	}
}
