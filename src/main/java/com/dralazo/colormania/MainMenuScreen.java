/*
 * Builds and runs the main menu as a scene2d Stage that is also the libGDX Screen, so one object
 * owns the actors, the input handling and the render loop. The constructor loads the textures,
 * wraps them in a Skin to make the button styles, lays out the logo letters, decorative squares
 * and buttons, and starts most of them transparent. Click listeners route to the game, store and
 * win screens held on MyGame, creating each one on first use. Each time the screen is shown,
 * resume replays the intro animations and installs the stage as the input processor, and hiding
 * removes it. The listeners read and write state shared on MyGame, such as hasSound, currentIcon
 * and the screen instances.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Extending Stage lets the screen be its own input processor, so keyUp below gets key events once
 * resume installs it.
 */
public class MainMenuScreen extends Stage implements Screen {

	/**
	 * Shared game object; every screen switch and setting reached from the listeners goes through
	 * it.
	 */
	MyGame game;
	
	IconManager iconmanager;
	
	/**
	 * Six decorative squares; texture i in adornoCuadradoTexture belongs to actor i.
	 */
	MyActor [] adornoCuadrado;
	Texture [] adornoCuadradoTexture;
	
	/**
	 * Nine logo letters, laid out as a row of four over a row of five; textures pair with actors
	 * by index, as for the squares.
	 */
	MyActor [] letrasLogo;
	Texture [] letrasLogoTexture;
	Texture maniaLogoTexture;
		
	Texture backgroundTexture;
	Texture  playTexture;
	Texture  storeTexture;
	
	Texture  avisoLegalTexture;
	Texture  MusicTexture;
	Texture  musicOffTexture;
	Texture facebookRankingButtonTexture;
	
	Sound touchSound;
	
	Label.LabelStyle titleTextStyle;
	
	TextButton.TextButtonStyle playButtonStyle;
	TextButton.TextButtonStyle storeButtonStyle;
	TextButton.TextButtonStyle moreGamesButtonStyle;
	Button.ButtonStyle musicButtonStyle;
	Button.ButtonStyle musicButtonOffStyle;
	Button.ButtonStyle facebookRankingButtonStyle;
	
	TextButton playButton;
	TextButton storeButton;
	TextButton moreGamesButton;
	Button musicButton;
	Button musicOffButton;
	Button facebookRankingButton;
	
	MyActor maniaLogo;
	MyActor background;
	
	Label disclaimerText;
	
	public MainMenuScreen(final MyGame game, float width, float height){
		
		// The virtual area is width by height; the stretch viewport scales it to the window.
		super(new StretchViewport(width, height));
		
		this.game = game;
		
		// Asks libGDX to deliver the Android back key to the app instead of closing it, so keyUp
		// can handle it.
		Gdx.input.setCatchBackKey(true);
		
		iconmanager = new IconManager();
		
		adornoCuadrado = new MyActor[6];
		adornoCuadradoTexture = new Texture[adornoCuadrado.length];
		
		letrasLogo = new MyActor[9];
		letrasLogoTexture = new Texture[letrasLogo.length];
		
		for(int i = 0; i < adornoCuadrado.length; i++){
			
			// Files are named by index, main_square0 to main_square5, so the array length fixes
			// how many files must exist.
			adornoCuadradoTexture[i] = new Texture(Gdx.files.internal("gfx/main_square" + i + ".png"));
			// Linear filtering keeps the art smooth when the viewport stretches it or the scale
			// pulses enlarge it.
			adornoCuadradoTexture[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		for(int i = 0; i < letrasLogo.length; i++){
			
			letrasLogoTexture[i] = new Texture(Gdx.files.internal("gfx/main_logo" + i + ".png"));
			letrasLogoTexture[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
				
		maniaLogoTexture = new Texture(Gdx.files.internal("gfx/main_mania.png"));
		maniaLogoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		
						
		backgroundTexture = new Texture(Gdx.files.internal("gfx/background.png"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		playTexture = new Texture(Gdx.files.internal("gfx/main_playbutton.png"));
		playTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		storeTexture = new Texture(Gdx.files.internal("gfx/main_storebutton.png"));
		storeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		avisoLegalTexture = new Texture(Gdx.files.internal("gfx/main_legal.png"));
		avisoLegalTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		MusicTexture = new Texture(Gdx.files.internal("gfx/main_sound.png"));
		MusicTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		musicOffTexture = new Texture(Gdx.files.internal("gfx/main_soundOff.png"));
		musicOffTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		facebookRankingButtonTexture = new Texture(Gdx.files.internal("gfx/facebookRankingButton.png"));
		facebookRankingButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		touchSound = Gdx.audio.newSound(Gdx.files.internal("sfx/touch.mp3"));
		
		
		
		// The skin is used only to make drawables and hold the font; each down state is the same
		// region tinted light gray.
		Skin skin = new Skin();

		skin.add("play_button", new TextureRegion(playTexture));
		skin.add("store_button", new TextureRegion(storeTexture));
		// The more-games style reuses the play button texture as its background.
		skin.add("moregames_button", new TextureRegion(playTexture));
		skin.add("avisoLegal_button", new TextureRegion(avisoLegalTexture));
		skin.add("music_button", new TextureRegion(MusicTexture));
		skin.add("musicOff_button", new TextureRegion(musicOffTexture));
		skin.add("facebookRankingButton", new TextureRegion(facebookRankingButtonTexture));
		
		skin.add("mainFont", new BitmapFont(Gdx.files.internal("fonts/main_font.fnt"), Gdx.files.internal("fonts/main_font.png"), false));
				
		titleTextStyle = new Label.LabelStyle();
		titleTextStyle.fontColor = new Color(Color.WHITE);
		titleTextStyle.font = skin.getFont("mainFont");
		
		playButtonStyle = new TextButton.TextButtonStyle();
		playButtonStyle.up = skin.newDrawable("play_button");
		playButtonStyle.down = skin.newDrawable("play_button", Color.LIGHT_GRAY);
		playButtonStyle.font = skin.getFont("mainFont");
		playButtonStyle.fontColor = Color.BLACK;
		
		storeButtonStyle = new TextButton.TextButtonStyle();
		storeButtonStyle.up = skin.newDrawable("store_button");
		storeButtonStyle.down = skin.newDrawable("store_button", Color.LIGHT_GRAY);
		storeButtonStyle.font = skin.getFont("mainFont");
		storeButtonStyle.fontColor = Color.BLACK;
		
		moreGamesButtonStyle = new TextButton.TextButtonStyle();
		moreGamesButtonStyle.up = skin.newDrawable("moregames_button");
		moreGamesButtonStyle.down = skin.newDrawable("moregames_button", Color.LIGHT_GRAY);
		moreGamesButtonStyle.font = skin.getFont("mainFont");
		moreGamesButtonStyle.fontColor = Color.BLACK;
		
		musicButtonStyle = new Button.ButtonStyle();
		musicButtonStyle.up = skin.newDrawable("music_button");
		musicButtonStyle.down = skin.newDrawable("music_button", Color.LIGHT_GRAY);
		
		musicButtonOffStyle = new Button.ButtonStyle();
		musicButtonOffStyle.up = skin.newDrawable("musicOff_button");
		musicButtonOffStyle.down = skin.newDrawable("musicOff_button", Color.LIGHT_GRAY);
		
	
		facebookRankingButtonStyle = new Button.ButtonStyle();
		facebookRankingButtonStyle.up = skin.newDrawable("facebookRankingButton");
		facebookRankingButtonStyle.down = skin.newDrawable("facebookRankingButton", Color.LIGHT_GRAY);
		
		
		playButton = new TextButton("Play", playButtonStyle);
		// pack sizes each button to its background and label, so the getWidth calls used for
		// centering below are valid.
		playButton.pack();
		
		storeButton = new TextButton("Store", storeButtonStyle);
		storeButton.pack();
		
		moreGamesButton = new TextButton("More Games", moreGamesButtonStyle);
		moreGamesButton.pack();
		
		musicButton = new Button(musicButtonStyle);
		musicButton.pack();
		
		musicOffButton = new Button(musicButtonOffStyle);
		musicOffButton.pack();
		
		facebookRankingButton = new Button(facebookRankingButtonStyle);
		facebookRankingButton.pack();
		
		
		maniaLogo = new MyActor(maniaLogoTexture);
		background = new MyActor(backgroundTexture);
		
		for(int i = 0; i < adornoCuadrado.length; i++){
			
			adornoCuadrado[i] = new MyActor(adornoCuadradoTexture[i]);
		}
		
		for(int i = 0; i < letrasLogo.length; i++){
			
			letrasLogo[i] = new MyActor(letrasLogoTexture[i]);
		}
		
		// Centered horizontally: x = (width - actor width) / 2, so a 400-wide logo in an 854-wide
		// area sits at x = 227.
		maniaLogo.setPosition((game.width - maniaLogo.getWidth()) / 2, 680);
		
		playButton.setPosition((game.width - playButton.getWidth()) / 2, 500);
		
		storeButton.setPosition((game.width - storeButton.getWidth()) / 2, 350);
		
		moreGamesButton.setPosition((game.width - moreGamesButton.getWidth()) / 2, 200);
		
		// Both music buttons share one spot. Only the one for the saved sound setting is visible,
		// and the click listeners swap them.
		musicButton.setPosition(770, 1180);
		musicOffButton.setPosition(770, 1180);
		musicButton.setVisible(game.hasSound);
		musicOffButton.setVisible(!game.hasSound);
		
		// Flush with the top-left corner: y is the top edge minus the button's own height.
		facebookRankingButton.setPosition(0, game.height - facebookRankingButton.getHeight());
		
		// First row of logo letters
		for(int i = 0; i < 4; i++){
			
			// Centers four letters by assuming each is as wide as letter i: with width 854 and
			// 100-wide letters the row starts at 227 and letter 3 ends at 627.
			letrasLogo[i].setPosition(((game.width - (letrasLogo[i].getWidth() * 4)) / 2) + (letrasLogo[i].getWidth() * i), 970);
		}
		
		// Second row of logo letters
		for(int i = 4; i < letrasLogo.length; i++){
			
			// Indices 4 to 8 already carry an offset of 4 widths, so subtracting 13 widths centers
			// five letters: (854 - 1300) / 2 + 400 = 177, the same as (854 - 500) / 2.
			letrasLogo[i].setPosition(((game.width - (letrasLogo[i].getWidth() * 13)) / 2) + (letrasLogo[i].getWidth() * i), 850);
		}
		
		adornoCuadrado[0].setPosition((game.width - adornoCuadrado[0].getWidth()) / 2, 1180);
		
		// Squares 1 and 3 start 100 units past the left edge, while squares 2, 4 and 5 have half
		// their width past the right edge, so they show only partly.
		adornoCuadrado[1].setPosition(-100, 800);
		
		adornoCuadrado[2].setPosition(game.width - (adornoCuadrado[2].getWidth() / 2), 350);
		
		adornoCuadrado[3].setPosition(-100, 350);
		
		adornoCuadrado[4].setPosition(game.width - (adornoCuadrado[4].getWidth() / 2), 700);
		
		adornoCuadrado[5].setPosition((game.width - (adornoCuadrado[5].getWidth() / 2)) + 10, 100);
		
		for(int i = 0; i < adornoCuadrado.length; i++){
			
			// A center origin makes rotateTo turn each square about its middle.
			adornoCuadrado[i].setOrigin(adornoCuadrado[i].getWidth() / 2, adornoCuadrado[i].getHeight() / 2);
			
			// Alpha starts at 0 so the fadeIn in startAnimations reveals the actor; the color
			// channels are left as they are.
			adornoCuadrado[i].setColor(adornoCuadrado[i].getColor().r, adornoCuadrado[i].getColor().g, adornoCuadrado[i].getColor().b, 0);
		}
		
		for(int i = 0; i < letrasLogo.length; i++){
			
			// A center origin makes each letter's scale pulse grow evenly about its middle.
			letrasLogo[i].setOrigin(letrasLogo[i].getWidth() / 2, letrasLogo[i].getHeight() / 2);
			
			letrasLogo[i].setColor(letrasLogo[i].getColor().r, letrasLogo[i].getColor().g, letrasLogo[i].getColor().b, 0);
		}
		
		// The buttons start transparent too, ready for their delayed fadeIn.
		playButton.setColor(playButton.getColor().r, playButton.getColor().g, playButton.getColor().b, 0);
		storeButton.setColor(storeButton.getColor().r, storeButton.getColor().g, storeButton.getColor().b, 0);
		moreGamesButton.setColor(moreGamesButton.getColor().r, moreGamesButton.getColor().g, moreGamesButton.getColor().b, 0);
		
		maniaLogo.setOrigin(maniaLogo.getWidth() / 2, maniaLogo.getHeight() / 2);
		
		maniaLogo.setColor(maniaLogo.getColor().r, maniaLogo.getColor().g, maniaLogo.getColor().b, 0);
		
		
		
		disclaimerText = new Label("* All logos shown or represented in this game\n are protected by their respective corporations", titleTextStyle);
		disclaimerText.setPosition(40, 20);
				
		// Actors draw in the order they are added, so the background goes first and lies beneath
		// all the others.
		addActor(background);
		
		addActor(maniaLogo);
		
		addActor(playButton);
		addActor(storeButton);
		addActor(moreGamesButton);
		addActor(musicButton);
		addActor(musicOffButton);
		
		// Adding in reverse puts letter 0 last among the letters, so where letters overlap during
		// their scale pulse, the earlier letters draw on top.
		for(int i = letrasLogo.length - 1; i >=0; i--){
			
			addActor(letrasLogo[i]);
		}
		
		// The squares are added after the letters and buttons, so they draw over them.
		for(int i = 0; i < adornoCuadrado.length; i++){
			
			addActor(adornoCuadrado[i]);
		}
		
		addActor(disclaimerText);
		
		
		playButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				if(game.hasSound)
					touchSound.play();
				
				// While icons remain (currentIcon is below the game's icon count), play opens the
				// game screen; once every icon is done, it opens the win screen.
				if(game.currentIcon < game.iconmanager.getSize()){
					
						// Only after a loss with no lives left: tsResult is the whole seconds
						// since the loss, so 125000 ms gives 125; countMin takes the whole minutes
						// of totalCount, so 150 gives 2 and anything under 60 gives 0.
						if(game.lostTimeStamp > 0 && game.quantityLives == 0){
							
							game.tsResult = Math.abs(System.currentTimeMillis() - game.lostTimeStamp) / 1000;
							
							if(game.totalCount >= 60f){
								
								game.countMin = (int)(game.totalCount / 60f);
							}else{
								
								game.countMin = 0;
							}
						}
					
                    // The game screen is built once and kept on MyGame; on later visits
                    // administrateEachLevel is called on the existing one before it is shown
                    // again.
                    if(game.gamescreen == null){
						
						game.gamescreen = new GameScreen(game, game.width, game.height);
					}else
						game.gamescreen.administrateEachLevel();

					game.setScreen(game.gamescreen);
				}else{
					
					// The win screen is likewise created on first use and reused.
					if(game.winscreen == null)
						game.winscreen = new winScreen(game, game.width, game.height);
					
					game.setScreen(game.winscreen);
				}
			}
		});
		
		
		moreGamesButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				// Hands off to the platform hook on MyGame; this button plays no touch sound.
				game.goToAppStoreGameList();
			}
		});
		
		storeButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				if(game.hasSound)
					touchSound.play();
				
				// Set before the switch, so the flag is already true when the market screen is
				// shown.
				game.goFromMainMenu = true;
								
				if(game.marketscreen == null)
					game.marketscreen = new MarketScreen(game, game.width, game.height);
				
				game.setScreen(game.marketscreen);
			}
		});
		
		musicButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				// Turning sound off saves the setting at once, then swaps the two buttons that
				// share one spot, so the off icon takes the clicks from now on.
				game.hasSound = false;
				game.saveData();
				musicButton.setVisible(false);
				musicOffButton.setVisible(true);
			}
		});
		
		musicOffButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				game.hasSound = true;
				game.saveData();
				musicButton.setVisible(true);
				musicOffButton.setVisible(false);
								
				// Plays without checking hasSound, since it was just set to true.
				touchSound.play();
			}
		});
		
		facebookRankingButton.addListener(new ClickListener(){
			
			public void clicked(InputEvent event, float x, float y){
				
				game.goToFacebookRankingActivity();
			}
		});
	}

	@Override
	public void render(float delta) {
				
		// Clears only the color buffer; act then advances every action by delta before draw, so
		// each frame shows the updated alpha and scale.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		
		// The window size only sets the screen area. The stage keeps its virtual width and height
		// and stretches, because aspect ratio is not kept.
		getViewport().update(width, height);
	}

	@Override
	public void show() {
		
		// Showing the screen reuses resume, so every show replays the intro and takes input.
		resume();
		
	}

	@Override
	public void hide() {
		
		// Hiding reuses pause to drop input, so this stage stops receiving touches while another
		// screen is active.
		this.pause();
		
	}

	@Override
	public void pause() {
		
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resume() {
		
		startAnimations();
		// Input is installed as soon as the animations are queued, so the buttons can be clicked
		// even while they are still transparent.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
		
		super.dispose();
	}

	public void startAnimations(){
		
		// Only the letters and maniaLogo are reset to transparent; the buttons and squares keep
		// the alpha they reached, so on a later show fadeIn finds them opaque, rotateTo 90 has no
		// turn left, and only the scale pulses replay.
		for(int i = 0; i < letrasLogo.length; i++){

			letrasLogo[i].setColor(letrasLogo[i].getColor().r, letrasLogo[i].getColor().g, letrasLogo[i].getColor().b, 0);
		}
		
		maniaLogo.setColor(maniaLogo.getColor().r, maniaLogo.getColor().g, maniaLogo.getColor().b, 0);
		
		for(int i = 0; i < adornoCuadrado.length; i++){
			
			// Squares turn to 90 degrees and fade in together over 0.5 s, at the start of the
			// intro.
			adornoCuadrado[i].addAction(Actions.rotateTo(90, 0.5f));
			adornoCuadrado[i].addAction(Actions.fadeIn(0.5f));
		}
		
		for(int i = 0; i < letrasLogo.length; i ++){
						
			// Letter i waits 0.5 + i * 0.2 s, so letter 0 starts at 0.5 s and letter 8 at 2.1 s;
			// the scale pulse (to 1.2 and back, 0.2 s each) and the 0.4 s fade are separate
			// actions that run side by side.
			letrasLogo[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(i * 0.4f / 2), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		
			letrasLogo[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(i * 0.4f / 2), Actions.fadeIn(0.4f)));
		}
		
		// The logo follows at 2.4 s, just before the last letter's fade ends at 2.5 s, and fades
		// in over a full second.
		maniaLogo.addAction(Actions.sequence(Actions.delay(2.4f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		maniaLogo.addAction(Actions.sequence(Actions.delay(2.4f), Actions.fadeIn(1f)));
		
		// The three buttons start at 2.8, 3.2 and 3.6 s, one every 0.4 s after the logo.
		playButton.addAction(Actions.sequence(Actions.delay(2.8f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		playButton.addAction(Actions.sequence(Actions.delay(2.8f), Actions.fadeIn(1f)));
		
		storeButton.addAction(Actions.sequence(Actions.delay(3.2f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		storeButton.addAction(Actions.sequence(Actions.delay(3.2f), Actions.fadeIn(1f)));
		
		moreGamesButton.addAction(Actions.sequence(Actions.delay(3.6f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		moreGamesButton.addAction(Actions.sequence(Actions.delay(3.6f), Actions.fadeIn(1f)));
	}
	
	@Override
	public boolean keyUp(int keycode) {
		
		// The back key exits through the platform hook on MyGame; returning false leaves the event
		// unconsumed.
		if (keycode == Keys.BACK) {
			
			game.exitGame();
				
		}
		
		return false;
			
	}
}
