/*
 * Builds the shop as a scene2d stage that also serves as a screen. The constructor loads textures,
 * a sound and a font, then builds five paid bundle cards and five extra cards: two paid boosts, a
 * share reward, a rate reward and an empty card that is hidden. The cards sit in a scrolling
 * column beneath a fixed top bar that shows the current counts. Taps either pass a product id to
 * game.billing or grant lives once and save a flag. All shared state lives on the game object
 * (counts, flags, cached screens), and the close button and back key return to whichever screen
 * opened the shop.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * As a Stage, the screen is its own actor root and input processor; the Screen callbacks below
 * connect it to the game loop.
 */
public class MarketScreen extends Stage implements Screen{
	
	/**
	 * Shared game state: sound flag, item counts, reward flags, timers and cached screens are read
	 * and written through this reference.
	 */
	MyGame game;
	/**
	 * Five groups, one per paid bundle. Their length sizes the icon texture, actor, label and
	 * button arrays, so changing it needs matching image files and matching entries in the
	 * hard-coded price and amount lists.
	 */
	Group[]	eachPackageMarket;
	/**
	 * Index 0 holds the roulette boost, 1 the time boost, 2 the share reward, 3 the rate reward,
	 * and 4 only an empty container that is hidden.
	 */
	Group[] eachFreePackageMarket;
	
	//TEXTURES
	Texture backgroundTexture;
	Texture barraTexture;
	Texture containerTexture;
	Texture bigcontainerTexture;
	Texture bigcontainer2Texture;
	Texture buyTexture;
	Texture closeTexture;
	Texture tinyLiveTexture;
	Texture tinyRevealTexture;
	Texture tinyRemoveTexture;
	Texture greenButtonTexture;
	Texture timeTexture;
	Texture rouletteTexture;
	Texture[] livesTexture;
	Texture[] removeTexture;
	Texture[] revealTexture;
	Texture restoreTexture;
	
	//SOUND
	Sound touchSound;
	
	//STYLES
	LabelStyle TextStyle;
	LabelStyle TextStyleRed;
	TextButtonStyle buyButtonStyle;
	TextButtonStyle freeHintStyle;
	
	//BUTTONS
	TextButtonStyle closeButtonStyle;//CLOSE BUTTON
	TextButton closeButton;
	MyActor background;
	MyActor barra;
	MyActor tinyLive;
	MyActor tinyRemove;
	MyActor tinyReveal;
	MyActor roulette;
	MyActor time;
	
	MyActor[] container;
	MyActor[] bigContainer;
	MyActor[] lives;
	MyActor[] remove;
	MyActor[] reveal;
	
	Label[] liveText;
	Label[] revealText;
	Label[] removeText;
	
	TextButton[] buyButton;
	TextButton[] freeHint;
	MyActor shareStar;
	MyActor rateStar;
	Label 		shareText;
	Label 		rateText;
	
	/**
	 * Price buttons for the two boost cards; they have no listener of their own, so taps reach the
	 * card group listeners.
	 */
	TextButton[] freeHint2;
	
	MyActor[] bigContainer2;
	Label		LabelTime;
	Label		LabelRoulette;
	
	MyActor		restore;
	Label		purchaseText;
	
	/**
	 * Top-bar counters, filled from game at construction and refreshed by updateText.
	 */
	Label 		quantityLives;
	Label 		quantityReveal;
	Label 		quantityRemove;
	
	MyActor videoStar;
	Label videoText;
	
	
	public MarketScreen(MyGame game, float w, float h) {
		// StretchViewport makes w by h the virtual coordinate space, so every hard-coded position
		// below is in those units whatever the device resolution.
		super(new StretchViewport(w, h));
		
		this.game = game;
		
		// Keeps the Android back key from leaving the app so keyUp can handle it.
		Gdx.input.setCatchBackKey(true);
		
		eachPackageMarket = new Group[5];
		eachFreePackageMarket = new Group[5];
		
		//TEXTURES
		backgroundTexture = new Texture(Gdx.files.internal("gfx/background.png"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		barraTexture = new Texture(Gdx.files.internal("gfx/market_barra.png"));
        barraTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        containerTexture = new Texture(Gdx.files.internal("gfx/market_container.png"));
        containerTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        bigcontainerTexture = new Texture(Gdx.files.internal("gfx/market_containerBig.png"));
        bigcontainerTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        bigcontainer2Texture = new Texture(Gdx.files.internal("gfx/market_containerBig2.png"));
        bigcontainer2Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    	buyTexture = new Texture(Gdx.files.internal("gfx/market_buy.png"));
        buyTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        closeTexture = new Texture(Gdx.files.internal("gfx/help_close.png"));
        closeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        tinyLiveTexture = new Texture(Gdx.files.internal("gfx/market_startiny.png"));
        tinyLiveTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        tinyRevealTexture = new Texture(Gdx.files.internal("gfx/market_revealtiny.png"));
        tinyRevealTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        tinyRemoveTexture = new Texture(Gdx.files.internal("gfx/market_removetiny.png"));
        tinyRemoveTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        greenButtonTexture = new Texture(Gdx.files.internal("gfx/winscreen_greenButton.png"));
        greenButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        timeTexture = new Texture(Gdx.files.internal("gfx/market_time.png"));
        timeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        rouletteTexture = new Texture(Gdx.files.internal("gfx/market_roulette.png"));
        rouletteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        
        // Icon textures are loaded per bundle index; for i = 2 the files are market_star2.png,
        // market_remove2.png and market_reveal2.png.
        livesTexture = new Texture[eachPackageMarket.length];
        removeTexture = new Texture[eachPackageMarket.length];
        revealTexture = new Texture[eachPackageMarket.length];
        
        for(int i = 0; i < livesTexture.length; i++) { 
        	livesTexture[i] = new Texture(Gdx.files.internal("gfx/market_star" + i +".png"));
        	livesTexture[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
        	removeTexture[i] = new Texture(Gdx.files.internal("gfx/market_remove" + i + ".png"));
        	removeTexture[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
        	revealTexture[i] = new Texture(Gdx.files.internal("gfx/market_reveal" + i + ".png"));
        	revealTexture[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
        
        restoreTexture = new Texture(Gdx.files.internal("gfx/market_restoreButton.png"));
        restoreTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        
        //SOUND
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sfx/touch.mp3"));
        
		
		// The skin holds the regions and font that the styles turn into drawables; each down
		// drawable is the same image tinted light gray as press feedback.
		Skin skin = new Skin();
		
		//BUTTON CREATION
		
		skin.add("close_button", new TextureRegion(closeTexture));
		skin.add("buy_button", new TextureRegion(buyTexture));
		skin.add("free_button", new TextureRegion(greenButtonTexture));
		
		//FONT CREATION
		
		skin.add("mainFont" , new BitmapFont(Gdx.files.internal("fonts/main_font.fnt") , Gdx.files.internal("fonts/main_font.png"), false));
		
		
		//LABEL STYLES
		
		TextStyle = new LabelStyle();
		TextStyle.fontColor = new Color(Color.WHITE);
		TextStyle.font = skin.getFont("mainFont");
		
		TextStyleRed = new LabelStyle();
		TextStyleRed.fontColor = new Color(Color.RED);
		TextStyleRed.font = skin.getFont("mainFont");
		
		buyButtonStyle = new TextButtonStyle();
		buyButtonStyle.up = skin.newDrawable("buy_button");
		buyButtonStyle.down = skin.newDrawable("buy_button", Color.LIGHT_GRAY);
		buyButtonStyle.font = skin.getFont("mainFont");
		buyButtonStyle.fontColor = Color.WHITE;
				
		freeHintStyle = new TextButtonStyle();
		freeHintStyle.up = skin.newDrawable("free_button");
		freeHintStyle.down = skin.newDrawable("free_button", Color.LIGHT_GRAY);
		freeHintStyle.font = skin.getFont("mainFont");
		freeHintStyle.fontColor = Color.WHITE;
				
		closeButtonStyle = new TextButtonStyle();
		closeButtonStyle.up = skin.newDrawable("close_button");
		closeButtonStyle.down = skin.newDrawable("close_button", Color.LIGHT_GRAY);
		closeButtonStyle.font = skin.getFont("mainFont");
		closeButtonStyle.fontColor = Color.WHITE;
			
		closeButton = new TextButton("   Close", closeButtonStyle);
		
		closeButton.pack();
		
		// Places the button's bottom edge at game.height minus its own height, which is why it
		// must be packed first to have a size.
		closeButton.setPosition(10, game.height - closeButton.getHeight());
		// Goes back to the screen that opened the shop, chosen by game.goFromMainMenu. Target
		// screens are created on first need and cached on game, so later visits reuse them.
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				
				if(game.goFromMainMenu) {
					if(game.mainMenu == null) {
						game.mainMenu = new MainMenuScreen(game, game.width, game.height);
					}
					game.setScreen(game.mainMenu);
				}else {
					// Only when a loss time stamp exists and no lives remain, tsResult gets the
					// whole seconds since the loss: a stamp 90,500 ms ago gives 90. countMin is
					// totalCount in whole minutes, so 125 gives 2 and anything under 60 gives 0.
					if(game.lostTimeStamp > 0 && game.quantityLives == 0){
					
						game.tsResult = Math.abs(System.currentTimeMillis() - game.lostTimeStamp) /1000;
					
						if(game.totalCount >= 60){
							game.countMin = (int)(game.totalCount / 60);
						}else{
							game.countMin = 0;
						}
					}

					if(game.gamescreen == null) {
						game.gamescreen = new GameScreen(game, game.width, game.height);
					}
					game.setScreen(game.gamescreen);
				}
			}
		});
			
			
			
		background = new MyActor(backgroundTexture);
		
		barra = new MyActor(barraTexture);
		
		tinyLive = new MyActor(tinyLiveTexture);
		

		tinyRemove = new MyActor(tinyRemoveTexture);
		
		tinyReveal = new MyActor(tinyRevealTexture);
		
		roulette = new MyActor(rouletteTexture);
		
		time = new MyActor(timeTexture);
		
		
		container = new MyActor[eachPackageMarket.length];
		for(int i = 0; i < container.length; i++) {
			container[i] = new MyActor(containerTexture);
		}
		
		// The two boost cards use the second big container image; the other three use the first.
		bigContainer = new MyActor[eachFreePackageMarket.length];
		for(int i = 0; i < bigContainer.length; i++) {
			if(i < 2) {
				bigContainer[i] = new MyActor(bigcontainer2Texture);
			}else {
				bigContainer[i] = new MyActor(bigcontainerTexture);
			}
		}
		
		lives = new MyActor[livesTexture.length];
		for(int i = 0; i < lives.length; i++) {
			lives[i] = new MyActor(livesTexture[i]);
		}
		
		remove = new MyActor[removeTexture.length];
		for(int i = 0; i < remove.length; i++) {
			remove[i] = new MyActor(removeTexture[i]);
		}
		
		reveal = new MyActor[revealTexture.length];
		for(int i = 0; i < reveal.length; i++) {
			reveal[i] = new MyActor(revealTexture[i]);
		}
		
		
		// Each group takes its container's size because a plain Group has no preferred size, so
		// the table sizes its cell from this width and height, and the group's touch area covers
		// the whole card.
		for(int i = 0; i < eachPackageMarket.length; i++) {
			eachPackageMarket[i] = new Group();
			eachPackageMarket[i].setOrigin(container[i].getWidth() / 2, container[i].getHeight() / 2);
			eachPackageMarket[i].setWidth(container[i].getWidth());
			eachPackageMarket[i].setHeight(container[i].getHeight());
		}
		
		for(int i = 0; i < eachFreePackageMarket.length; i++) {
			eachFreePackageMarket[i] = new Group();
			eachFreePackageMarket[i].setWidth(bigContainer[i].getWidth());
			eachFreePackageMarket[i].setHeight(bigContainer[i].getHeight());
		}
		

		liveText = new Label[eachPackageMarket.length];
		revealText = new Label[eachPackageMarket.length];
		removeText = new Label[eachPackageMarket.length];
	
		buyButton = new TextButton[eachPackageMarket.length];
	
		// The price strings are display text only; what is bought depends on the product id passed
		// to game.billing in the group listeners.
		buyButton[0] = new TextButton("$1.99", buyButtonStyle);
		buyButton[1] = new TextButton("$3.99", buyButtonStyle);
		buyButton[2] = new TextButton("$9.99", buyButtonStyle);
		buyButton[3] = new TextButton("$19.99", buyButtonStyle);
		buyButton[4] = new TextButton("$39.99", buyButtonStyle);
		
		for (int i = 0; i < eachPackageMarket.length; i++) {
			buyButton[i].pack();
		}
		
		// Both reward buttons get the same local position, which works because each one goes into
		// a different card group.
		freeHint = new TextButton[2];
		
		freeHint[0] = new TextButton("Share Us", freeHintStyle);
		freeHint[1] = new TextButton("Rate Us", freeHintStyle);
		
		// Both reward icons reuse the first lives texture, so that one texture is shared by three
		// actors.
		shareStar = new MyActor(livesTexture[0]);
		rateStar = new MyActor(livesTexture[0]);
		
		shareText = new Label("+1", TextStyleRed);
		rateText = new Label("+2", TextStyleRed);
		
		for(int i = 0; i < freeHint.length; i++) {
			freeHint[i].pack();
			freeHint[i].setPosition(250, 60);
		}
	
		roulette.setPosition(20, 60);
		
		time.setPosition(40, 60);
		
		freeHint2 = new TextButton[2];
		freeHint2[0] = new TextButton("$2.99", buyButtonStyle);
		freeHint2[1] = new TextButton("$2.99", buyButtonStyle);
		
		LabelTime = new Label("Reduce all \nwaiting times\n   to 5 min", TextStyle);
		LabelRoulette = new Label("Multiplies all \n  lives by 2", TextStyle);
		
		
		
		for(int i = 0; i < freeHint2.length; i++) {
			freeHint2[i].pack();
			freeHint2[i].setPosition(530, 120);
		}
		
		LabelTime.setPosition(280 , 100);
		
		shareStar.setPosition(100, 100);
		
		shareText.setPosition(120, 60);
		
		LabelRoulette.setPosition(270,120);
		
		rateStar.setPosition(100 , 100);
		
		rateText.setPosition(120, 60);
		
		purchaseText = new Label(" * Any purchase will remove all ads", TextStyle);
		
		// Concatenating with an empty string turns the int counts into label text.
		quantityLives = new Label(""+game.quantityLives, TextStyle);
		quantityReveal = new Label(""+game.quantityReveal, TextStyle);
		quantityRemove = new Label(""+game.quantityRemove, TextStyle);
		
		// Amount labels are indexed like the bundles: entry i belongs with buyButton[i] and
		// product package(i+1). Lives amounts are red; reveal and remove amounts are white.
		liveText[0] = new Label(" +10", TextStyleRed);
		liveText[1] = new Label(" +30", TextStyleRed);
		liveText[2] = new Label("+100", TextStyleRed);
		liveText[3] = new Label("+150", TextStyleRed);
		liveText[4] = new Label("+200", TextStyleRed);
		
		revealText[0] = new Label(" +10", TextStyle);
		revealText[1] = new Label(" +30", TextStyle);
		revealText[2] = new Label("+100", TextStyle);
		revealText[3] = new Label("+150", TextStyle);
		revealText[4] = new Label("+200", TextStyle);
		
		removeText[0] = new Label(" +5", TextStyle);
		removeText[1] = new Label("+15", TextStyle);
		removeText[2] = new Label("+50", TextStyle);
		removeText[3] = new Label("+75", TextStyle);
		removeText[4] = new Label("+100", TextStyle);
		
		purchaseText.setPosition((game.width - purchaseText.getWidth()) /2, 0);
		
		tinyLive.setPosition(660, 1230);
		quantityLives.setPosition(670 , 1185);
		tinyRemove.setPosition(720,1230);
		quantityRemove.setPosition(730, 1185);
		tinyReveal.setPosition(780,1230);
		quantityReveal.setPosition(790, 1185);
		
		// Positions are local to each group. For a container 800 wide with icons 100 wide: lives x
		// = (200 − 100)/2 = 50, remove x = (266.7 + 100)/2 − 5 ≈ 178, reveal x = (800 + 100)/2 −
		// 60 = 390. The amount labels use their own widths in the same formulas, at y 80 below
		// icons at y 150.
		for(int i = 0; i < liveText.length; i++) {
			lives[i].setPosition((container[i].getWidth()/4 - lives[i].getWidth())/ 2 , 150);
			remove[i].setPosition((container[i].getWidth()/3 + remove[i].getWidth())/ 2 - 5, 150);
			reveal[i].setPosition((container[i].getWidth() + reveal[i].getWidth())/ 2 - 60, 150);
			
			liveText[i].setPosition((container[i].getWidth()/4 - liveText[i].getWidth())/2, 80);
			removeText[i].setPosition((container[i].getWidth()/3 + removeText[i].getWidth())/2 +80, 80);
			revealText[i].setPosition((container[i].getWidth() + revealText[i].getWidth())/2 +10, 80);
			
			buyButton[i].setPosition(530, 130);
		}
		
		// Pins the top bar flush with the upper edge of the virtual screen.
		barra.setY(game.height - barra.getHeight());
		
		//ADDING THE CONTAINERS TO THE TABLE
		
		
		Table scrollTable = new Table();
		
		scrollTable.row();
		scrollTable.add(purchaseText);
		
		for(int i = 0; i < container.length; i++) {
			scrollTable.row();
			scrollTable.add(eachPackageMarket[i]);
			
			scrollTable.row();
		}
		
		for(int i = 0; i < bigContainer.length; i++) {
			scrollTable.row();
			scrollTable.add(eachFreePackageMarket[i]);
			
			scrollTable.row();
		}
		// The empty last card is neither drawn nor touchable; its height is halved at the end of
		// the constructor.
		eachFreePackageMarket[eachFreePackageMarket.length - 1].setVisible(false);
		

		// The scroll pane lets the card column scroll while the bar, counters and close button
		// stay fixed on the stage.
		ScrollPane scroller = new ScrollPane(scrollTable);
		
		Table table = new Table();
		table.setFillParent(true);
		table.add(scroller).fill().center();
		
		// Moves the scroll area 100 units down from the stage origin.
		table.setY(-100);
		table.setHeight(game.height / 4);
		
		//ADDING ELEMENTS TO THEIR RELATIVE CONTAINERS
		
		for (int i = 0; i < eachPackageMarket.length; i++) {
			
			// Add order is draw order, so the container goes first and its icons, labels and
			// button draw over it.
			eachPackageMarket[i].addActor(container[i]);
			eachPackageMarket[i].addActor(remove[i]);
			eachPackageMarket[i].addActor(reveal[i]);
			eachPackageMarket[i].addActor(lives[i]);
			eachPackageMarket[i].addActor(liveText[i]);
			eachPackageMarket[i].addActor(revealText[i]);
			eachPackageMarket[i].addActor(removeText[i]);
			eachPackageMarket[i].addActor(buyButton[i]);
			
		}
		
		for(int i = 0; i < eachFreePackageMarket.length; i++) {
			
			eachFreePackageMarket[i].addActor(bigContainer[i]);
			
		}
		eachFreePackageMarket[0].addActor(freeHint2[0]);
		eachFreePackageMarket[0].addActor(roulette);
		eachFreePackageMarket[0].addActor(LabelRoulette);
		eachFreePackageMarket[1].addActor(freeHint2[1]);
		eachFreePackageMarket[1].addActor(time);
		eachFreePackageMarket[1].addActor(LabelTime);
		eachFreePackageMarket[2].addActor(freeHint[0]);
		eachFreePackageMarket[2].addActor(shareStar);
		eachFreePackageMarket[2].addActor(shareText);
		eachFreePackageMarket[3].addActor(freeHint[1]);
		eachFreePackageMarket[3].addActor(rateStar);
		eachFreePackageMarket[3].addActor(rateText);
		
		//ADDING THE ACTORS (INCLUDING THE TABLE WITH THE ROWS) TO THE STAGE
		
		addActor(background);
		addActor(table);
		addActor(barra);
		addActor(closeButton);
		
		addActor(tinyLive);
		addActor(tinyRemove);
		addActor(tinyReveal);
		
		addActor(quantityLives);
		addActor(quantityRemove);
		addActor(quantityReveal);
		
		//IN APP PURCHASE LISTENERS
		
		eachPackageMarket[0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package1");
			}
		});
		eachPackageMarket[1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package2");
			}
		});
		eachPackageMarket[2].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package3");
			}
		});
		eachPackageMarket[3].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package4");
			}
		});
		eachPackageMarket[4].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package5");
			}
 		});
		
		// The boost cards request package6 (labelled as doubling all lives) and package7 (labelled
		// as cutting waiting times).
		eachFreePackageMarket[0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package6");
			}
		});
		
		eachFreePackageMarket[1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(game.hasSound) {
					touchSound.play();
				}
				game.billing("com.dralazo.colormania.package7");
			}
		});
		
		// The share reward is granted at most once. The hasShare flag ignores later taps, the
		// button turns gray, one life is added as soon as the page is opened, the counter
		// refreshes, and saveData stores the flag and count.
		freeHint[0].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!game.hasShare) {
					if(game.hasSound) {
						touchSound.play();
					}
					game.goToFacebook();
					freeHint[0].setColor(Color.GRAY);
					game.quantityLives += 1;
					updateText();
					game.hasShare = true;
					game.saveData();
				}
			}
		});
		
		// Same one-time pattern as the share reward, guarded by hasRate and worth two lives.
		freeHint[1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!game.hasRate) {
					if(game.hasSound) {
						touchSound.play();
					}
					game.goToAppStoreGamePage();
					freeHint[1].setColor(Color.GRAY);
					game.quantityLives += 2;
					updateText();
					game.hasRate = true;
					game.saveData();
				}
			}
		});
		
		// Halves the hidden card's height. A plain Group's size is what the table uses for its
		// cell, so this shortens the space left at the end of the list.
		eachFreePackageMarket[eachFreePackageMarket.length - 1].setHeight(eachFreePackageMarket[eachFreePackageMarket.length - 1].getHeight()/2);
		
	}
	
	/**
	 * Copies the three counts from game into the bar labels; call it after any change to those
	 * counts while this screen is in use.
	 */
	void updateText(){
		quantityLives.setText(""+game.quantityLives);
		quantityReveal.setText(""+game.quantityReveal);
		quantityRemove.setText(""+game.quantityRemove);
	}
	
	@Override
	public void render(float delta) {
		// Clears the color buffer, then act runs actions and pending input for this frame before
		// draw renders the stage.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		act(delta);
		
		draw();
	}

	@Override
	public void resize(int width, int height) {
		// The stage keeps its own virtual size and stretches it to the window. The StretchViewport
		// does not preserve the aspect ratio.
		getViewport().update(width, height);
		
	}

	/**
	 * Runs each time the screen becomes current. Because the instance is reused, it takes input
	 * again, re-grays reward buttons whose flags are set, and refreshes counts that other screens
	 * may have changed.
	 */
	@Override
	public void show() {
		resume();
		
		if(game.hasShare) {
			freeHint[0].setColor(Color.GRAY);
		}if(game.hasRate) {
			freeHint[1].setColor(Color.GRAY);
		}
		
		updateText();
	}

	@Override
	public void hide() {
		// Drops input on hide so the stage stops receiving touches and keys while another screen
		// is shown.
		pause();
		
	}

	@Override
	public void pause() {
		// Clears the global input processor without checking which processor is currently set.
		Gdx.input.setInputProcessor(null);
		
	}

	@Override
	public void resume() {
		Gdx.input.setInputProcessor(this);
		
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Handles the back key exactly like the close button, minus the touch sound. It returns false,
	 * so the key event is not reported as handled.
	 */
	@Override
	public boolean keyUp(int keycode){
		if(keycode == Input.Keys.BACK){
			if(game.goFromMainMenu) {
				if(game.mainMenu == null) {
					game.mainMenu = new MainMenuScreen(game, game.width, game.height);
				}
				game.setScreen(game.mainMenu);
			}else {
				//Seconds elapsed since the lives ran out
				if(game.lostTimeStamp > 0 && game.quantityLives == 0){
					
					game.tsResult = Math.abs(System.currentTimeMillis() - game.lostTimeStamp) /1000;
					
					if(game.totalCount >= 60){
						game.countMin = (int)(game.totalCount / 60);
					}else{
						game.countMin = 0;
					}
				}

				if(game.gamescreen == null) {
					game.gamescreen = new GameScreen(game, game.width, game.height);
				}
				game.setScreen(game.gamescreen);
			}
			
		}
		return false;
	}

}
