/*
 * Holds the state that every screen shares, such as the virtual size, progress counters, setting
 * flags, the time table per level and the screen instances, and declares the platform hooks a
 * subclass must supply. create resets the counters, builds the time table and loads the icons,
 * then lets loadData restore saved values, and only after that picks the first screen from the
 * loaded flags. Screens reach this object directly and read and write its fields, so it is the
 * common channel between them.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Game;

public abstract class MyGame extends Game {
	
	/**
	 * The virtual resolution handed to each screen; layout coordinates are in these units.
	 */
	public float width = 854;
	public float height = 1280;
	
	public int Splashcontador;
	public int countMin;
	public float countSec;
	
	/**
	 * Screen instances are kept here so they can be created once and reused, as the main menu does
	 * for the game, store and win screens.
	 */
	MainMenuScreen mainMenu;
	IconManager iconmanager;
	GameScreen gamescreen;
	SpinScreen spinscreen;
	PassLevelScreen passlevelscreen;
	winScreen winscreen;
	MarketScreen marketscreen;
	HelpScreen helpscreen;

	public boolean hasAds;
	public boolean hasNewLevel;
	public boolean hasSound;
	public boolean hasRate;
	public boolean hasAppLovin;
	public boolean hasTimeReduced;
	public boolean hasShare;
	public boolean hasRouletteMultiplier;
	
	public float totalCount;
	public long lostTimeStamp;
	public long tsResult;
	
	public int quantityIconsPerLevel;
	public int quantityLives;
	public int quantityReveal;
	public int quantityRemove;
	
	public int[] quantityTimePerLevel;
	
	public boolean isGameOver;
	public boolean isSpin;
	public boolean goToSpin;
	public boolean goFromMainMenu;
	
	public int currentLevel;
	public int currentIcon;
	
	public boolean [] isColorAnswered;
	public boolean [] isColorTouched;
	
	public MyGame(){
		
		// The final SKU fields are declared at the end of the class and must be assigned here,
		// before create runs.
		SKU_package1 = "com.dralazo.colormania.package1";
		SKU_package2 = "com.dralazo.colormania.package2";
		SKU_package3 = "com.dralazo.colormania.package3";
		SKU_package4 = "com.dralazo.colormania.package4";
		SKU_package5 = "com.dralazo.colormania.package5";
		SKU_package6 = "com.dralazo.colormania.package6";
		SKU_package7 = "com.dralazo.colormania.package7";
	
	}
	
	public void create(){
				
		lostTimeStamp = 0;
		totalCount = 0;
		
		quantityIconsPerLevel = 0;
		
		isGameOver = false;
		isSpin = false;
		hasNewLevel = false;
		
		// These defaults are set before loadData runs, so anything loadData assigns replaces them.
		hasSound = true;
		hasRouletteMultiplier = false;
		
		isColorAnswered = new boolean[8];
		isColorTouched = new boolean[8];
		
		// Entries 0..5 form a fixed ramp. Entries 6..27 get 600, or 300 when time is reduced; 27 serves
		// the first icon of level 26, which GameScreen.show steps one level up.
		quantityTimePerLevel = new int[28];
		quantityTimePerLevel[0] = 0; quantityTimePerLevel[1] = 5; quantityTimePerLevel[2] = 10; quantityTimePerLevel[3] = 20; quantityTimePerLevel[4] = 60; quantityTimePerLevel[5] = 300;
		
		
		
		// hasTimeReduced is read here, before loadData runs, so the table uses the value held at
		// that moment.
		if(hasTimeReduced == false){
			
			for(int i = 6; i < quantityTimePerLevel.length; i++){
			
				quantityTimePerLevel[i] = 600;
			}
		}else{
			
			for(int i = 6; i < quantityTimePerLevel.length; i++){
				
				quantityTimePerLevel[i] = 300;
			}
		}
		
		for(int i = 0; i < isColorAnswered.length; i++){
			
			isColorAnswered[i] = false;
			isColorTouched[i] = false;
		}
		
		// Icons load before any screen exists, since the main menu's play button compares
		// currentIcon with this manager's size.
		iconmanager = new IconManager();
		iconmanager.loadIcons();
		
		
		
		goToSpin = false;
		
		loadData();
		
		// A pending new level takes priority over a pending spin; otherwise the main menu is built
		// now and a Splash screen is shown first.
		if(hasNewLevel == true){
			
			passlevelscreen = new PassLevelScreen(this, width, height);
			setScreen(passlevelscreen); 
		}else if(isSpin == true){
			
			spinscreen = new SpinScreen(this, width, height);
			setScreen(spinscreen); 
		}else{
			
			mainMenu = new MainMenuScreen(this, width, height);
			setScreen(new Splash(this));
		}
		
	}
	
	/**
	 * Platform hooks: a subclass supplies the store, social, ad, notification, persistence and
	 * exit actions that screens call.
	 */
	public abstract void shareOnFacebook();
	public abstract void billing(String product);
	public abstract void resetGame();
	public abstract void endGame();
	public abstract void goToFacebook();
	public abstract void goToTwitter();
	public abstract void inviteFriends();
	public abstract void sendFinishedWaitTimeNotification(int timeInMillis);
	public abstract void cancelFinishedWaitTimeNotification();
	public abstract void goToFacebookRankingActivity();
	public abstract void loadData();
	public abstract void saveData();
	public abstract void showAd();
	public abstract void onIconSolved();
	public abstract void exitGame();
	public abstract void goToAppStoreGameList();
	public abstract void goToAppStoreGamePage();
	
	public final String SKU_package1;
	public final String SKU_package2;
	public final String SKU_package3;
	public final String SKU_package4;
	public final String SKU_package5;
	public final String SKU_package6;
	public final String SKU_package7;
}
