/*
 * Shows the reward screen after a level is passed: the player taps a gift box, which swings, loses
 * its lid and releases a random prize of remove or reveal credits. The constructor loads every
 * texture, sound and font and builds the stage; the box's click listener calls sendPrice, which
 * credits the prize to the shared MyGame, saves it and queues the rising prize animation. Once the
 * box is tapped, render counts the elapsed time, plays a second sound at 2.5 seconds and, at 5
 * seconds, disposes this screen's resources and switches to the GameScreen. show resets the flags
 * and takes input each time the screen becomes active.
 */
package com.dralazo.colormania;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/*
 * Screen dos icones do novo level
 */

public class PassLevelScreen extends Stage implements Screen {

	// O Game principal, serve pra captar todas informacoes do jogo a todo momento
	MyGame game;

	// Tempo de espera antes de proxima screen
	float waitTime;

	// Booleanos pra rodar o tempo de espera
	boolean timeToRun, touchBox;

	// Controladores de som do winSound
	boolean winSounded;

	/* Elementos da tela de transicao, sendo eles as texturas
	 * bases dos objetos (Texture.....)
	*/
	Texture backgroundTexture, boxTexture, topTexture, backTexture, revealTexture,
			removeTexture;

	/**
	 * One texture per prize amount, loaded as gfx/spin_answer0, spin_answer2 and spin_answer4
	 * because the index is multiplied by 2 before being appended.
	 */
	Texture[] quantityTexture;

	/* Sons
	*/
	Sound winLevelSound, winIconSound;

	/* obejetos 2d
	*/
	MyActor background, box, top, back, reveal, remove;

	MyActor[] quantity;

	/**
	 * Holds the box and its lid so the swing rotates both as one piece.
	 */
	Group BoxGroup;

	// Objetos tipo texto
	Label.LabelStyle TextStyle, TextStyleYellow;

	Label Title, instruction;

	//Construtor da screen
	public PassLevelScreen(MyGame game, float w, float h) {
		super(new StretchViewport(w, h));
		this.game = game;

		// Back key presses are caught rather than passed to the system; keyUp below returns false,
		// so this screen does nothing with them.
		Gdx.input.setCatchBackKey(true);

		waitTime = 0;
		timeToRun = false;
		touchBox = false;
		winSounded = false;

		//////////
		// Preenchendo as texturas iniciais
		/////////
		backgroundTexture = new Texture(
				Gdx.files.internal("gfx/background2.png"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				
		boxTexture = new Texture(Gdx.files.internal("gfx/nextLevel_box.png"));
		boxTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		topTexture = new Texture(Gdx.files.internal("gfx/nextLevel_top.png"));
		topTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		backTexture = new Texture(Gdx.files.internal("gfx/nextLevelBack.png"));
		backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		revealTexture = new Texture(Gdx.files.internal("gfx/nextLevel_paint.png"));
		revealTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		removeTexture = new Texture(Gdx.files.internal("gfx/nextLevel_remove.png"));
		removeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);		

		int i;
		
		quantityTexture = new Texture[3];
		for (i = 0; i < quantityTexture.length; i++) {
			quantityTexture[i] = new Texture(
					Gdx.files.internal("gfx/spin_answer" + i * 2 + ".png"));
			quantityTexture[i].setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		}		

		//////
		// Preenchendo os audios iniciais
		/////
		winLevelSound = Gdx.audio.newSound(Gdx.files
				.internal("sfx/winlevelSound.mp3"));

		winIconSound = Gdx.audio.newSound(Gdx.files
				.internal("sfx/win_live.mp3"));
		
		//////
		// Preenchendo as fontes iniciais
		/////
		Skin skin = new Skin();
		skin.add("mainFont", new BitmapFont(Gdx.files.internal("fonts/winlevel.fnt"),
				Gdx.files.internal("fonts/winlevel.png"), false));

		TextStyle = new Label.LabelStyle();
		TextStyle.fontColor = new Color(Color.WHITE);
		TextStyle.font = skin.getFont("mainFont");

		TextStyleYellow = new Label.LabelStyle();
		TextStyleYellow.fontColor = new Color(Color.YELLOW);
		TextStyleYellow.font = skin.getFont("mainFont");		
		
		/////
		// Colocando os objetos em seus devidos materiais de base
		///
		background = new MyActor(backgroundTexture);
		box = new MyActor(boxTexture); 
		top = new MyActor(topTexture);
		back = new MyActor(backTexture);
		reveal = new MyActor(revealTexture);
		remove = new MyActor(removeTexture);
		
		// The prize icons start fully transparent so that the later fadeIn actions are what make
		// them appear.
		remove.setColor(remove.getColor().r, remove.getColor().g, remove.getColor().b, 0);
		reveal.setColor(reveal.getColor().r, reveal.getColor().g, reveal.getColor().b, 0);
		
		// Arruma o array de quantidades
		quantity = new MyActor[quantityTexture.length];
		for (i = 0; i < quantity.length; i++) {
			quantity[i] = new MyActor(quantityTexture[i]);
			// Each amount icon is centred horizontally at height 500, invisible, until sendPrice
			// moves one of them up.
			quantity[i].setPosition((game.width - quantity[i].getWidth())/2, 500);
			quantity[i].setColor(quantity[i].getColor().r, quantity[i].getColor().g, quantity[i].getColor().b, 0);
		}

		reveal.setPosition((game.width - reveal.getWidth())/2, 280);
		remove.setPosition((game.width - remove.getWidth())/2, 280);
		// The lid is added to BoxGroup, so these are coordinates local to the group: it sits 60
		// units below the top edge of the box.
		top.setPosition(-11, (box.getHeight()-60));
		
		// Criando e preenchendo o grupo 
		BoxGroup = new Group();
		BoxGroup.setWidth(box.getWidth());
		BoxGroup.setHeight(box.getHeight());
		// The pivot lies 100 units below the group's bottom edge, so the rotations in the click
		// listener swing the box around a point under it instead of spinning it in place.
		BoxGroup.setOrigin((BoxGroup.getWidth() / 2), (-100));
		BoxGroup.setPosition((game.width - box.getWidth())/2 + 20, 180);
		
		back.setPosition(BoxGroup.getX(), BoxGroup.getY()+box.getHeight()-40);
		// The back panel gets its own pivot and the same rotation sequence as BoxGroup, so both
		// turn together even though the panel is not inside the group.
		back.setOrigin((BoxGroup.getWidth() / 2), (-450));

		BoxGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// touchBox makes the listener run only once: a second tap after the first does not
				// award another prize or restart the animations.
				if (touchBox == false) {
					
					if (game.hasSound == true) {
						winLevelSound.play();
					}
					
					instruction.setVisible(false);
					
					// The swing takes 0.4 + 0.7 + 0.4 = 1.5 seconds, which is why the lid waits
					// 1.5 seconds before flying up to game.height.
					BoxGroup.addAction(sequence(rotateTo(+35, 0.4f),
							rotateTo(-25, 0.7f), rotateTo(5, 0.4f)));

					back.addAction(sequence(rotateTo(+35, 0.4f),
							rotateTo(-25, 0.7f), rotateTo(5, 0.4f)));

					top.addAction(sequence(delay(1.5f),
							moveTo(top.getX(), game.height, 1f)));
					
					// Math.random() is in [0, 1), so the value is in [1, 7) and the cast yields 1
					// to 6, matching the cases in sendPrice.
					int number = (int)(Math.random() * 6 + 1);				
					
					sendPrice(number);

					// Setting timeToRun starts the clock in render, so the 2.5 and 5 second marks
					// are counted from the tap.
					timeToRun = true;
					touchBox = true;
				}

			}
		});

		Title = new Label("You hit a new Level!", TextStyle);
		Title.setPosition((game.width - Title.getWidth()) / 2, 1100);

		instruction = new Label("   Touch the box to \n discover your award!", TextStyleYellow);
		instruction.setPosition((game.width - instruction.getWidth()) / 2, 900);

		//Adiciona elementos ao stage 
		addActor(background);
		addActor(back);
		for (i = 0; i < quantity.length; i++) {
			addActor(quantity[i]);
		}
		addActor(reveal);
		addActor(remove);
		BoxGroup.addActor(box);
		BoxGroup.addActor(top);
		addActor(BoxGroup);
		addActor(Title);
		addActor(instruction);

	}

	/**
	 * 1 and 3 give one remove, 2 gives two removes, 4 and 6 give one reveal and 5 gives two
	 * reveals, so a single credit is twice as likely as a double one. A single credit shows
	 * quantity[0] and a double shows quantity[1]. Each branch waits 1.7 seconds, until the lid has
	 * started leaving, then raises the amount icon and the prize icon 350 units over 1 second. The
	 * prize icon fades in over 0.5 seconds starting at 1.5 seconds, and the amount icon fades in
	 * after it has risen, ending at 3.2 seconds.
	 */
	public void sendPrice(int number) {
		//1 a 3 = premio de remove
		//4 a 6 = premio de reveal

		switch (number) {
		case 1:
			game.quantityRemove += 1;

			quantity[0].addAction(sequence(delay(1.7f),
					moveTo(quantity[0].getX(), quantity[0].getY()+350, 1f), fadeIn(0.5f)));
			remove.addAction(sequence(delay(1.7f),
					moveTo(remove.getX(), remove.getY()+350, 1f) ));
			remove.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		case 2:
			game.quantityRemove += 2;

			quantity[1].addAction(sequence(delay(1.7f),
					moveTo(quantity[1].getX(), quantity[1].getY()+350, 1f), fadeIn(0.5f)));
			remove.addAction(sequence(delay(1.7f),
					moveTo(remove.getX(), remove.getY()+350, 1f) ));
			remove.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		case 3:
			game.quantityRemove += 1;

			quantity[0].addAction(sequence(delay(1.7f),
					moveTo(quantity[0].getX(), quantity[0].getY()+350, 1f), fadeIn(0.5f)));
			remove.addAction(sequence(delay(1.7f),
					moveTo(remove.getX(), remove.getY()+350, 1f) ));
			remove.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		case 4:
			game.quantityReveal += 1;

			quantity[0].addAction(sequence(delay(1.7f),
					moveTo(quantity[0].getX(), quantity[0].getY()+350, 1f), fadeIn(0.5f)));
			reveal.addAction(sequence(delay(1.7f),
					moveTo(reveal.getX(), reveal.getY()+350, 1f) ));
			reveal.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		case 5:
			game.quantityReveal += 2;

			quantity[1].addAction(sequence(delay(1.7f),
					moveTo(quantity[1].getX(), quantity[1].getY()+350, 1f), fadeIn(0.5f)));
			reveal.addAction(sequence(delay(1.7f),
					moveTo(reveal.getX(), reveal.getY()+350, 1f) ));
			reveal.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		case 6:
			game.quantityReveal += 1;

			quantity[0].addAction(sequence(delay(1.7f),
					moveTo(quantity[0].getX(), quantity[0].getY()+350, 1f), fadeIn(0.5f)));
			reveal.addAction(sequence(delay(1.7f),
					moveTo(reveal.getX(), reveal.getY()+350, 1f) ));
			reveal.addAction(sequence(delay(1.5f), fadeIn(0.5f)));
			break;
		}
		
		// The new counts are saved immediately, so the prize is kept even if the screen is left
		// before the animation finishes.
		game.saveData();
	}

	//Métodos estandarizados Screen
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		act(delta);
		draw();

		if (timeToRun == true) {
			waitTime += delta;

			// winSounded makes the icon sound play only once, on the first frame at or after 2.5
			// seconds, and only if sound is enabled.
			if ((game.hasSound == true) && (waitTime >= 2.5f)	&& (winSounded == false)) {
				winIconSound.play();
				winSounded = true;
			}

			if (waitTime >= 5) {
				dispose();
				// The GameScreen is created only the first time it is needed and reused
				// afterwards.
				if (game.gamescreen == null) {
					game.gamescreen = new GameScreen(game, game.width, game.height);
				}
				game.setScreen(game.gamescreen);
				// Clearing the flag stops render from repeating the switch on later frames.
				timeToRun = false;
			}
		}

	}

	@Override
	public void resize(int width, int height) {
		this.getViewport().update(width, height);
	}

	@Override
	public void show() {
		// Calling resume here makes this stage the input processor every time the screen is shown.
		resume();
		
		// All state is reset so that a reused instance starts again with the box untouched and the
		// clock stopped.
		waitTime = 0;
		timeToRun = false;
		touchBox = false;
		winSounded = false;
		// The new level is recorded and the per-level icon count cleared, then saved before any
		// prize is awarded.
		game.hasNewLevel = true;
		game.quantityIconsPerLevel = 0;
		game.saveData();
	}

	@Override
	public void hide() {
		// Giving up input on hide stops taps from reaching this stage while another screen is
		// active.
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
		backgroundTexture.dispose();
		boxTexture.dispose();
		topTexture.dispose();
		backTexture.dispose();
		for (int i = 0; i < quantityTexture.length; i++) {
			quantityTexture[i].dispose();
		}
		revealTexture.dispose();
		removeTexture.dispose();
		winLevelSound.dispose();
		winIconSound.dispose();
		// Both label styles share the same font from the skin, so disposing it through TextStyle
		// frees it for TextStyleYellow as well; super.dispose then releases the stage itself.
		TextStyle.font.dispose();
		super.dispose();

	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

}
