/*
 * A libGDX stage, used as a screen, shows a roulette wheel and turns its resting angle into a
 * number of lives. A tap on the wheel gives it a random whole-number speed in degrees per frame.
 * render spins the wheel, lowers that speed by one each second and swings the arrow. When the
 * speed reaches zero, sendLives writes game.quantityLives and shows the matching answer image. Two
 * seconds later the screen clears the game's spin flags, saves and hands control to the game
 * screen. show resets the per-spin state each time the screen is entered, and pause and hide
 * detach the stage from input.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class SpinScreen extends Stage implements Screen{
	MyGame game;
	
	/**
	 * startSpin gates all wheel motion in render and blocks new taps while set; decidePuntuation
	 * starts the two-second countdown before leaving.
	 */
	boolean startSpin,decidePuntuation;
	
	/**
	 * timeRoulette collects frame time so the speed drops once per full second; directionArrow is
	 * the arrow's swing sign; timeToReturn counts seconds after the result.
	 */
	float timeRoulette,degreeRoulette,directionArrow,timeToReturn;
	
	/**
	 * velocityRoulette is degrees added to the wheel per frame; optionAnswer indexes answers.
	 */
	int velocityRoulette,optionAnswer;
	
	/**
	 * Set on the first sendLives call of a spin so its sound, save and animations run once
	 * although sendLives runs on every frame while the speed is zero.
	 */
	boolean soundMagic;
	
	Texture baseTexture,rouletteTexture,arrowTexture,backgroundTexture,grabSpinTexture,rouletteBackgroundBase,x2MultiplierTexture;
	
	Texture[] answersTexture;
	
	Sound spinSound,winLiveSound;
	
	Button.ButtonStyle grabSpinButtonStyle;
	
	Button grabSpinButton;
	
	MyActor base,roulette,arrow,background,rouletteBackground,x2Multiplier;
	
	MyActor[] answers;
	
	public SpinScreen(MyGame game,float w,float h)
	{
		super(new StretchViewport(w, h));
		this.game=game;
		
		// The Android back key is caught rather than passed to the system.
		Gdx.input.setCatchBackKey(true);
		
		startSpin=false;
		decidePuntuation=false;
		timeRoulette=0;
		degreeRoulette=0;
		optionAnswer=0;
		directionArrow=1.0f;
		timeToReturn=0.0f;
		baseTexture = new Texture(Gdx.files.internal("gfx/spin_base.png"));
		baseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		rouletteTexture = new Texture(Gdx.files.internal("gfx/spin_roulette.png"));
		rouletteTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		arrowTexture = new Texture(Gdx.files.internal("gfx/spin_arrow.png"));
		arrowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		backgroundTexture = new Texture(Gdx.files.internal("gfx/spin_background.png"));
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		grabSpinTexture = new Texture(Gdx.files.internal("gfx/spin_grabspin.png"));
		grabSpinTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		rouletteBackgroundBase = new Texture(Gdx.files.internal("gfx/spin_rouletteBase.png"));
		rouletteBackgroundBase.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// x2Multiplier stays null without this flag, so every later use checks the same flag.
		if(game.hasRouletteMultiplier)
		{
			x2MultiplierTexture = new Texture(Gdx.files.internal("gfx/spin_x2.png"));
			x2MultiplierTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		spinSound = Gdx.audio.newSound(Gdx.files.internal("sfx/rouletteSpin.mp3"));
		winLiveSound=Gdx.audio.newSound(Gdx.files.internal("sfx/win_live.mp3"));
		
		// Six images, spin_answer0 to spin_answer5, matching the optionAnswer values 0..5 that
		// sendLives picks.
		answersTexture=new Texture[6];
		
		for(int i=0;i<answersTexture.length;i++)
		{
			answersTexture[i]=new Texture(Gdx.files.internal("gfx/spin_answer"+i+".png"));
			answersTexture[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		Skin skin=new Skin();

		skin.add("grab_button", new TextureRegion(grabSpinTexture));
		
		grabSpinButtonStyle = new Button.ButtonStyle();
		grabSpinButtonStyle.up = skin.newDrawable("grab_button");
		grabSpinButtonStyle.down = skin.newDrawable("grab_button",Color.LIGHT_GRAY);
		grabSpinButton = new Button(grabSpinButtonStyle);
		grabSpinButton.pack();

		base = new MyActor(baseTexture);
		roulette = new MyActor(rouletteTexture);
		arrow = new MyActor(arrowTexture);
		background = new MyActor(backgroundTexture);
		rouletteBackground = new MyActor(rouletteBackgroundBase);

		if(game.hasRouletteMultiplier)
		{
			x2Multiplier = new MyActor(x2MultiplierTexture);
			// With the multiplier, the x2 image sits 100 units right of centre and the answers sit
			// 100 units left, side by side, 180 below centre.
			x2Multiplier.setPosition((game.width-x2Multiplier.getWidth())/2+100,
					(game.height-x2Multiplier.getHeight())/2-180);
			x2Multiplier.setOrigin(x2Multiplier.getWidth()/2, x2Multiplier.getHeight()/2);
			// Alpha 0 hides the image until sendLives fades it in.
			x2Multiplier.setColor(x2Multiplier.getColor().r, x2Multiplier.getColor().g, x2Multiplier.getColor().b,0.0f);
		}
		
		answers = new MyActor[6];		
		
		for(int i=0;i<answers.length;i++)
		{
			answers[i]= new MyActor(answersTexture[i]);
			if(game.hasRouletteMultiplier)
			answers[i].setPosition((game.width-answers[i].getWidth())/2 -100,
					(game.height-answers[i].getHeight())/2-180);
			else
				answers[i].setPosition((game.width-answers[i].getWidth())/2,
						(game.height-answers[i].getHeight())/2-180);
			answers[i].setOrigin(answers[i].getWidth()/2, answers[i].getHeight()/2);
			answers[i].setColor(answers[i].getColor().r, answers[i].getColor().g, answers[i].getColor().b,0.0f);
		}
		
		base.setPosition((game.width-base.getWidth())/2, base.getY());
		
		arrow.setPosition((game.width-arrow.getWidth())/2, roulette.getTop()-arrow.getHeight()/4+38);
		
		// The pivot is the bottom centre, so rotation swings the arrow's top end.
		arrow.setOrigin(arrow.getWidth()/2, arrow.getHeight());
		
		grabSpinButton.setY(game.height-grabSpinButton.getHeight());
		
		rouletteBackground.setPosition((game.width-rouletteBackground.getWidth())/2,50);
		roulette.setPosition((game.width-roulette.getWidth())/2,90);
		// A centred origin makes rotateBy spin the wheel in place.
		roulette.setOrigin(roulette.getWidth()/2, roulette.getHeight()/2);
				
		// Taps while spinning are ignored; rotation restarts at 0, so the final angle comes only
		// from this spin, and the cast gives a speed of 8..17.
		roulette.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x, float y) 
			{
				if(startSpin==false)
				{
					roulette.setRotation(0);
					roulette.rotateBy(0);
					decidePuntuation=false;
					velocityRoulette=(int)((Math.random()*10)+8);
					startSpin=true;
				}
			}
		});
		
		// Actors added later draw on top, so the answers and x2 image cover the wheel.
		addActor(background);
		addActor(base);
		addActor(grabSpinButton);
		addActor(rouletteBackground);
		addActor(roulette);
		addActor(arrow);
		
		for(int i=0;i<answers.length;i++)
			addActor(answers[i]);
		
		if(game.hasRouletteMultiplier)
			addActor(x2Multiplier);
		
		roulette.setRotation(0);
		roulette.rotateBy(0);
	}
	
	@Override
	public void render(float delta) {
		if(startSpin)
		{
			timeRoulette+=delta;
			
			// Each full second lowers the speed by one; from 10, the wheel turns for about ten
			// seconds while slowing.
			if(timeRoulette>=1.0f)
			{
				velocityRoulette--;
				timeRoulette=0;
			}
		
			// Once the speed is negative the wheel stays still.
			if(velocityRoulette>=0)
				roulette.rotateBy(velocityRoulette);
			
			if(velocityRoulette>0)
			{
				// The arrow swings back by the speed each frame. Past -55 it snaps to 0, and the
				// next check then plays the tick sound and swings back again. At speed 10 it
				// reaches -60 on the sixth frame and snaps on the seventh.
				if(arrow.getRotation()<-55.0f)
				{
					directionArrow=1.0f;
					arrow.setRotation(0);
				}
				
				if(arrow.getRotation()>=0.0f)
				{
					if(game.hasSound)
					spinSound.play();
					
					directionArrow=-1.0f;
					arrow.setRotation(0);
				}
				
				arrow.rotateBy(velocityRoulette*directionArrow);
			}
			else
				arrow.setRotation(0);
			
			// Keeps the angle in [0,360) for sendLives; one subtraction is enough because the
			// speed never exceeds 17.
			if(roulette.getRotation()>=360)
				roulette.setRotation(roulette.getRotation()-360);
	
			// Speed stays 0 for about a second, so sendLives runs on every frame of it.
			if(velocityRoulette==0)
			{
				sendLives();
				decidePuntuation=true;
			}
			
			if(decidePuntuation)
			{
				timeToReturn+=delta;
				if(timeToReturn>=2.0f)
				{
					game.isGameOver=false;
					game.isSpin=false;
					game.lostTimeStamp=0L;
					
					game.saveData();
					
					// The game screen is built on first use; later it only re-reads the lives
					// count.
					if(game.gamescreen==null)
					game.gamescreen = new GameScreen(game,game.width,game.height);
					else
						game.gamescreen.recognizeQuantityLives();
					game.setScreen(game.gamescreen);
				}
			}
		}
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
		act(delta);
		draw();
	}

	/**
	 * Twelve 30-degree bands map the wheel angle to lives and an answer image. For example, 200
	 * falls in 180–210, giving 4 lives and image 5. An angle outside [0,360) matches no band and
	 * leaves the previous values.
	 */
	public int sendLives()
	{
		if(roulette.getRotation()>=0 && roulette.getRotation()<30)
		{
		game.quantityLives=2;
		optionAnswer=2;
		}
		else if(roulette.getRotation()>=30 && roulette.getRotation()<60)
		{
			game.quantityLives=1;
			optionAnswer=1;
		}
		else if(roulette.getRotation()>=60 && roulette.getRotation()<90)
		{
			game.quantityLives=2;
			optionAnswer=2;
		}
		else if(roulette.getRotation()>=90 && roulette.getRotation()<120)
		{
			game.quantityLives=3;
			optionAnswer=4;
		}
		else if(roulette.getRotation()>=120 && roulette.getRotation()<150)
		{
			game.quantityLives=2;
			optionAnswer=2;
		}
		else if(roulette.getRotation()>=150 && roulette.getRotation()<180)
		{
			game.quantityLives=1;
			optionAnswer=1;
		}
		else if(roulette.getRotation()>=180 && roulette.getRotation()<210)
		{
			game.quantityLives=4;
			optionAnswer=5;
		}
		else if(roulette.getRotation()>=210 && roulette.getRotation()<240)
		{
			game.quantityLives=3;
			optionAnswer=4;
		}
		else if(roulette.getRotation()>=240 && roulette.getRotation()<270)
		{
			game.quantityLives=2;
			optionAnswer=2;
		}
		else if(roulette.getRotation()>=270 && roulette.getRotation()<300)
		{
			game.quantityLives=1;
			optionAnswer=1;
		}
		else if(roulette.getRotation()>=300 && roulette.getRotation()<330)
		{
			game.quantityLives=1;
			optionAnswer=0;
		}
		else if(roulette.getRotation()>=330 && roulette.getRotation()<360)
		{
			game.quantityLives=3;
			optionAnswer=3;
		}

		if(soundMagic==false)
		{
			if(game.hasSound)
			winLiveSound.play();
			
			game.saveData();

			// The pop (1.4x over 0.8 s, then back over 0.8 s) and the 0.8 s fade are separate
			// actions, so they run together.
			answers[optionAnswer].addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f,0.8f),Actions.scaleTo(1.0f, 1.0f,0.8f)));
			answers[optionAnswer].addAction(Actions.fadeIn(0.8f));
			
			if(game.hasRouletteMultiplier)
			{
			x2Multiplier.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f,0.8f),Actions.scaleTo(1.0f, 1.0f,0.8f)));
			x2Multiplier.addAction(Actions.fadeIn(0.8f));
			}
			
			soundMagic=true;
		}
		
		// Each call first sets the band value and then doubles it, so repeated calls don't
		// compound; band 3 gives 6.
		if(game.hasRouletteMultiplier)
		game.quantityLives*=2;
		
		return game.quantityLives;
	}

	
	@Override
	public void resize(int width, int height) {
		getViewport().update(width, height);
	}

	@Override
	public void show() {
		// Marks the game as in a spin, saves that, hides the results and takes input; the speed
		// set here is replaced by the tap before any spin.
		game.tsResult=0;
		timeToReturn=0.0f;
		game.lostTimeStamp=0;
		decidePuntuation=false;
		startSpin=false;
		soundMagic=false;
		game.isSpin=true;
		game.isGameOver=false;
		game.saveData();
		
		for(int i=0;i<answers.length;i++)
			answers[i].setColor(answers[i].getColor().r, answers[i].getColor().g, answers[i].getColor().b,0.0f);
		
		if(game.hasRouletteMultiplier)
		x2Multiplier.setColor(x2Multiplier.getColor().r, x2Multiplier.getColor().g, x2Multiplier.getColor().b,0.0f);
		
		resume();
		
		velocityRoulette=(int)((Math.random()*10)+5);
	}
	
	@Override
	public boolean keyUp (int keyCode)
	{
		// Returning false leaves key releases unhandled.
		return false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void hide() {
		// Dropping input keeps a hidden stage from receiving events.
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
}
