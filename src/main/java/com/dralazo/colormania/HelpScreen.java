/*
 * Shows a fixed help page that pairs three pictures with two centered captions each, plus a Close
 * button, and sends the player to other screens. The constructor loads every texture and the font,
 * builds the styles, and places all actors at fixed coordinates in the stage's virtual space,
 * adding them back to front. The stage receives input only while it is shown: show and resume
 * register it as the input processor, and hide and pause clear it. Close switches to
 * game.gamescreen, and the Back key switches to game.mainMenu, creating that screen on first use.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class HelpScreen extends Stage implements Screen {
	MyGame			game;
	Texture			backgroundTexture, revealTexture, removeTexture, liveTexture, closeTexture;
	Label.LabelStyle	TextStyle;
	TextButton.TextButtonStyle closeButtonStyle;
	TextButton			 closeButton;
	Label				   removeText1, removeText2;
	Label				   revealText1, revealText2;
	Label				   liveText1, liveText2;
	MyActor				background, reveal, remove, live;
	public HelpScreen(MyGame game, float w, float h) {
		// The stage keeps the virtual size w by h; the StretchViewport keeps no aspect-ratio lock, so
		// it is stretched to fill the window.
		super(new StretchViewport(w, h));
		this.game = game;
		// Without catching Back, Android handles the key itself, and keyUp below would never see
		// Keys.BACK.
		Gdx.input.setCatchBackKey(true);
		backgroundTexture = new Texture(Gdx.files.internal("gfx/background.png"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		revealTexture = new Texture(Gdx.files.internal("gfx/help_reveal.png"));
		revealTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		removeTexture = new Texture(Gdx.files.internal("gfx/help_remove.png"));
		removeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		liveTexture = new Texture(Gdx.files.internal("gfx/help_live.png"));
		liveTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		closeTexture = new Texture(Gdx.files.internal("gfx/help_close.png"));
		closeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The skin wraps the close texture as a drawable and holds the font, so labels and button
		// share one BitmapFont object.
		Skin skin = new Skin();
		skin.add("close_button", new TextureRegion(closeTexture));
		skin.add("mainFont", new BitmapFont(Gdx.files.internal("fonts/main_font.fnt"), Gdx.files.internal("fonts/main_font.png"), false));
		TextStyle = new Label.LabelStyle();
		TextStyle.fontColor = new Color(Color.WHITE);
		TextStyle.font = skin.getFont("mainFont");
		closeButtonStyle = new TextButton.TextButtonStyle();
		closeButtonStyle.up = skin.newDrawable("close_button");
		closeButtonStyle.down = skin.newDrawable("close_button", Color.LIGHT_GRAY);
		closeButtonStyle.font = skin.getFont("mainFont");
		closeButtonStyle.fontColor = Color.WHITE;
		closeButton = new TextButton("   Close", closeButtonStyle);
		closeButton.pack();
		// An x of 10 and a y of game.height minus the button height put the button against the
		// top-left corner, because stage y grows upward.
		closeButton.setPosition(10, game.height-closeButton.getHeight());
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.gamescreen);
			}
		});
		
		removeText1 = new Label("Spatula", TextStyle); 
		// Each caption is centered with (game.width - width) / 2, using the width the label
		// measured from its text here; for example, game.width 720 and a 200-wide label give x =
		// 260. If the text changes later, this value must be recomputed. Each picture sits below
		// its two caption lines: remove at 900 under 1100/1050, reveal at 500 under 700/650, and
		// live at 150 under 330/280.
		removeText1.setPosition((game.width-removeText1.getWidth())/2, 1100);
		removeText2 = new Label("Remove one incorrect color", TextStyle); 
		removeText2.setPosition((game.width-removeText2.getWidth())/2, 1050);
		
		revealText1 = new Label("Brush", TextStyle); 
		revealText1.setPosition((game.width-revealText1.getWidth())/2, 700);
		revealText2 = new Label("Reveals one correct color", TextStyle); 
		revealText2.setPosition((game.width-revealText2.getWidth())/2, 650);
		
		liveText1 = new Label("Heart", TextStyle); 
		liveText1.setPosition((game.width-liveText1.getWidth())/2, 330);
		liveText2 = new Label("You have to wait when all live have lost", TextStyle); 
		liveText2.setPosition((game.width-liveText2.getWidth())/2, 280);
		
		background = new MyActor(backgroundTexture);
		reveal = new MyActor(revealTexture);
		remove = new MyActor(removeTexture);
		live = new MyActor(liveTexture);
		
		reveal.setPosition((game.width-reveal.getWidth())/2, 500);
		remove.setPosition((game.width-remove.getWidth())/2, 900);
		live.setPosition((game.width-live.getWidth())/2, 150);
		
		// Actors draw in the order they are added, so the background goes first to sit behind
		// everything, and the close button goes last to draw on top and be hit-tested first.
		addActor(background);
		addActor(reveal);
		addActor(remove);
		addActor(live);
		
		addActor(removeText1);
		addActor(removeText2);
		addActor(revealText1);
		addActor(revealText2);
		addActor(liveText1);
		addActor(liveText2);
		
		addActor(closeButton);
	}
	
	@Override
	public void render(float delta) {
		// Only the color buffer is cleared, and act runs before draw so that actor state is
		// current for this frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		act(delta);
		draw();
	}
	
	@Override
	public void resize(int width, int height) {
		// Keeps the stage's own virtual size and stretches it over the new pixel size, so the layout
		// coordinates stay fixed across resizes.
		getViewport().update(width, height);
	}
	
	@Override
	public void show() {
		resume();
	}
	
	@Override
	public void hide() {
		pause();
	}
	
	@Override
	public void pause() {
		Gdx.input.setInputProcessor(null);
	}
	
	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
		super.dispose();
		backgroundTexture.dispose();
		revealTexture.dispose();
		removeTexture.dispose();
		liveTexture.dispose();
		closeTexture.dispose();
		// This single dispose releases the font held by TextStyle, closeButtonStyle and the skin,
		// since all three hold the same object returned by skin.getFont.
		TextStyle.font.dispose();
	}
	
	@Override
	public boolean keyUp(int keycode) {
		// Overrides Stage.keyUp without calling super, so key-up events never reach a focused
		// actor; returning false reports the key as unhandled.
		if (keycode == Keys.BACK) {
			if(game.mainMenu == null)
				game.mainMenu = new MainMenuScreen(game, game.width, game.height);
			game.setScreen(game.mainMenu);
		}
		return false;
	}
}
