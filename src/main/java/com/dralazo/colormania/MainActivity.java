/*
 * Hosts a libGDX game inside an Android activity and connects the game's platform hooks to
 * SharedPreferences storage, dialogs, social sharing, ads and in-app billing. onCreate builds an
 * anonymous MyGame whose overrides do the Android-side work and loads its saved state. Because the
 * layout depends on the loaded hasAds flag, it places the game view either above a banner or full
 * screen, then starts billing setup, whose listeners add purchased items to the game's counters.
 * Lifecycle methods keep the state in step: onStart reloads preferences, onPause saves them, and
 * onResume turns a stored loss time into elapsed seconds. Hooks that show dialogs or ads post
 * their work with runOnUiThread.
 */
package com.dralazo.colormania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.britenor.util.billing.BillingManager;
import com.britenor.util.billing.IabHelper;
import com.britenor.util.billing.IabResult;
import com.britenor.util.billing.Inventory;
import com.britenor.util.billing.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dralazo.colormania.facebook.FacebookHelper;

public class MainActivity extends AndroidApplication{


	RelativeLayout layout;				//Root layout holding the game and the ads
	View gameView;						//A View that represents the game
	public MyGame game;					//A libGDX game class
	/**
	 * Set in onCreate to the package name plus a fixed suffix and shared by loadData and saveData,
	 * so changing it would leave earlier saved progress unread.
	 */
	public String preferencesFileName;	//Name file of preferences
	private AdView adView;				//Ads
	/**
	 * Created only in the ads branch of onCreate, as is adView, which is why the lifecycle methods
	 * null-check adView.
	 */
	private InterstitialAd interstitial;
	UIMessages uiMessages;
	FacebookHelper facebookHelper;
	BillingManager billingManager;

	/**
	 * Order matters here: the preferences name must exist before loadData, loadData must run
	 * before the hasAds layout choice, and both billing listeners must be assigned before
	 * startSetup.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiMessages = new UIMessages(this);
		facebookHelper = new FacebookHelper(this);
		preferencesFileName = getPackageName() + "Dralazo"; 
		
		layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// libGDX 1.x always renders with OpenGL ES 2.0.

		game = new MyGame(){

			// Each key is read with a default. For lostTimeStamp, isGameOver and the color arrays
			// the default is the field's current value, so a missing key keeps whatever MyGame
			// already holds, while counters fall back to 3 removes, 3 reveals and 3 lives.
			@Override
			public void loadData() {

				SharedPreferences prefs = getSharedPreferences(preferencesFileName,
						Context.MODE_PRIVATE);

				currentIcon = prefs.getInt("ActualIcon", 0);
				quantityIconsPerLevel = prefs.getInt("quantityIconsPerLevel", 0);
				quantityRemove = prefs.getInt("quantityRemove", 3);
				quantityReveal = prefs.getInt("quantityReveal", 3);
				lostTimeStamp = prefs.getLong("lostTimeStamp", lostTimeStamp);
				quantityLives = prefs.getInt("quantityLives", 3);
				hasSound = prefs.getBoolean("hasSound", true);
				isGameOver = prefs.getBoolean("isGameOver", isGameOver);
				isSpin = prefs.getBoolean("isSpin", false);
				hasNewLevel = prefs.getBoolean("hasNewLevel", false);
				hasRate = prefs.getBoolean("hasRate", false);
				hasShare = prefs.getBoolean("hasShare", false);
				hasAppLovin = prefs.getBoolean("hasAppLovin", false);
				hasTimeReduced = prefs.getBoolean("hasTimeReduced", false);
				hasAds = prefs.getBoolean("hasAds", true);
				hasRouletteMultiplier =  prefs.getBoolean("hasRouletteMultiplier", false);

				// Arrays are allocated with 8 slots only if MyGame has not already created them.
				// The loop indexes isColorTouched with isColorAnswered's bounds, so both must have
				// the same length. Keys run from isColorAnswered0 to isColorAnswered7.
				if (isColorAnswered == null) {
					isColorAnswered = new boolean[8];
				}
				if (isColorTouched == null) {
					isColorTouched = new boolean[8];
				}
				for (int i=0; i < isColorAnswered.length; i++) {
					isColorAnswered[i] = prefs.getBoolean("isColorAnswered"+i, isColorAnswered[i]);
					isColorTouched[i] = prefs.getBoolean("isColorTouched"+i, isColorTouched[i]);
				}
			}

			// Writes the same keys loadData reads, plus versionCode from the PackageManager; a
			// NameNotFoundException only skips that one key. commit() writes synchronously, so the
			// data is stored before exitGame calls finish right after it.
			@Override
			public void saveData() {

				Log.d("GRABO", "GRABO");
				SharedPreferences.Editor editor = getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE).edit();

				try {
					editor.putInt("versionCode",getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				editor.putInt("ActualIcon", currentIcon);
				editor.putInt("quantityIconsPerLevel", quantityIconsPerLevel);
				editor.putInt("quantityRemove", quantityRemove);
				editor.putInt("quantityReveal", quantityReveal);
				editor.putLong("lostTimeStamp", lostTimeStamp);
				editor.putInt("quantityLives", quantityLives);
				editor.putBoolean("isGameOver", isGameOver);
				editor.putBoolean("isSpin", isSpin);
				editor.putBoolean("hasNewLevel", hasNewLevel);
				editor.putBoolean("hasSound", hasSound);
				editor.putBoolean("hasRate", hasRate);
				editor.putBoolean("hasShare", hasShare);
				editor.putBoolean("hasAppLovin", hasAppLovin);
				editor.putBoolean("hasAds", hasAds);
				editor.putBoolean("hasTimeReduced", hasTimeReduced);
				editor.putBoolean("hasRouletteMultiplier", hasRouletteMultiplier);
				// game and this are the same anonymous instance here, so the bound matches the
				// arrays being written.
				for (int i=0; i < game.isColorAnswered.length; i++) {
					editor.putBoolean("isColorAnswered"+i, isColorAnswered[i]);
					editor.putBoolean("isColorTouched"+i, isColorTouched[i]);
				}
				editor.commit();
			}

			@Override
			public void sendFinishedWaitTimeNotification(int timeInMillis) {
				
				// Broadcasts an intent whose action is the package name plus a fixed suffix,
				// carrying the wait time in milliseconds as the extra timeInMillis.
				MainActivity.this.sendBroadcast(new Intent(getPackageName()+".sendFinishedWaitTimeNotification").putExtra("timeInMillis", timeInMillis));
			}
			
			@Override
			public void cancelFinishedWaitTimeNotification() {
				
				// Cancels the alarms registered through WakefulIntentService for this context.
				WakefulIntentService.cancelAlarms(MainActivity.this);
			}

			@Override
			public void billing(String sku) {
				// billingManager is assigned later in onCreate; the outcome arrives through
				// mPurchaseFinishedListener, not as a return value.
				billingManager.launchPurchaseFlow(MainActivity.this, sku);				
			}
			
			@Override
			public void endGame() {
				MainActivity.this.finish();				
			}

			@Override
			public void inviteFriends() {
				facebookHelper.openInviteFriendsDialog();
			}

			// Builds the dialog on the UI thread. Yes zeroes Splashcontador, saves and closes the
			// activity, No only dismisses, and the neutral button opens the publisher's store
			// list.
			@Override
			public void exitGame() {

				Runnable action = new Runnable() {

					@Override
					public void run() {
						AlertDialog alert;
						AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
						builderSingle.setIcon(R.drawable.ic_launcher);
						builderSingle.setTitle("Exit Game");
						builderSingle.setMessage("Do you want to exit the game?");
						builderSingle.setPositiveButton("Yes", new DialogInterface.OnClickListener() {				
							public void onClick(DialogInterface dialog, int which) {
								MainActivity.this.game.Splashcontador = 0;
								saveData();
								MainActivity.this.finish();
							}
						});
						builderSingle.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {


							}
						});
						builderSingle.setNeutralButton(getString(R.string.more_games), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								game.goToAppStoreGameList();
							}
						});
						alert= builderSingle.create();
						alert.show(); 

					}
				};
				runOnUiThread(action);
			}

			@Override
			public void shareOnFacebook() {
				Bundle params = new Bundle();
				params.putString("name", getString(R.string.app_name));
				params.putString("caption", getString(R.string.social_message_help, "" + (game.currentIcon + 1)));
				params.putString("link", getString(R.string.market_product_details_url, getPackageName()));

				shareOnFacebookWall(params, MainActivity.this);
			}

			@Override
			public void goToTwitter() {
				// Fills the twitterUrl template with the tweet text and the store page URL, then
				// opens it with ACTION_VIEW.
				String tweetUrl = getString(R.string.twitterUrl, getString(R.string.tweet_text), getString(R.string.market_product_details_url, getPackageName()));
				Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

				startActivity(shareIntent);
			}

			@Override
			public void goToFacebook() {
				Runnable action = new Runnable() {

					@Override
					public void run() {
						Bundle params = new Bundle();
						params.putString("name", getString(R.string.app_name));
						params.putString("caption", getString(R.string.social_message));
						params.putString("link", getString(R.string.market_product_details_url, getPackageName()));
						
						shareOnFacebookWall(params, MainActivity.this);
					}
				};
				runOnUiThread(action);
			}

			@Override
			public void resetGame() {
				Runnable action = new Runnable() {

					@Override
					public void run() {

						AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
						b.setIcon(R.drawable.ic_launcher);
						b.setTitle(MainActivity.this.getString(R.string.reset_title));
						b.setMessage(MainActivity.this.getString(R.string.reset_question));
						b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								lostTimeStamp = 0L;
								currentLevel = 0;
								currentIcon = 0;
								quantityReveal = 3;
								quantityRemove = 3;
								quantityLives = 3;
								totalCount = 0;
								quantityIconsPerLevel = 0;
								isGameOver=false;
								isSpin = false;
								hasNewLevel=false;
								hasSound=true;
								hasRouletteMultiplier=false;

								isColorAnswered = new boolean[8];
								isColorTouched = new boolean[8];

								// Rebuilds the 28-level wait table in seconds: levels 0 to 5 get
								// 0, 5, 10, 20, 60 and 300, and levels 6 to 27 get 600, or 300
								// when reduced time was bought.
								quantityTimePerLevel = new int[28];
								quantityTimePerLevel[0] = 0;
								quantityTimePerLevel[1] = 5;
								quantityTimePerLevel[2] = 10;
								quantityTimePerLevel[3] = 20;
								quantityTimePerLevel[4] = 60;							
								quantityTimePerLevel[5] = 5*60;

								if (!hasTimeReduced) {
									for (int i=6; i<game.quantityTimePerLevel.length;i++) game.quantityTimePerLevel[i] = 600;
								}
								else {
									for (int i=6; i<game.quantityTimePerLevel.length;i++) game.quantityTimePerLevel[i] = 300;
								}

								//Respuestas Resetear el juego
								for (int i=0; i < isColorAnswered.length; i++) {
									
									isColorAnswered[i] = false;
									isColorTouched[i] = false;
								}

								// Persists the reset before confirming it. currentLevel,
								// totalCount and the time table are not among saveData's keys, so
								// those live only in memory.
								game.saveData();

								//Mensaje de Confirmacion!
								AlertDialog.Builder dialogConfirmation = new AlertDialog.Builder(MainActivity.this);
								dialogConfirmation.setIcon(R.drawable.ic_launcher);
								dialogConfirmation.setTitle(MainActivity.this.getString(R.string.reset_title));
								dialogConfirmation.setMessage(MainActivity.this.getString(R.string.reset_answer));
								dialogConfirmation.setPositiveButton(android.R.string.ok, null);
								dialogConfirmation.show();
							}
						});
						b.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { }
						});
						b.show();					
					}
				};
				runOnUiThread(action);

			}

			@Override
			public void showAd() {
				
				if (game.hasAds) {
					int adFrequency = Integer.parseInt(getString(R.string.interstitial_ad_frequency));
	
					if ((game.currentIcon % adFrequency == 0)) {
	
						Runnable action = new Runnable() {
	
							@Override
							public void run() {
								Log.d(getClass().getName(), "Calling interstitial Ad");
								AdRequest adRequest = new AdRequest.Builder().build();
								interstitial.loadAd(adRequest);
								interstitial.setAdListener(new AdListener() {

									@Override
									public void onAdLoaded() {
										interstitial.show();
									}
									
								});							
							}
						};
						runOnUiThread(action);
					}
				}
			}

			@Override
			public void goToAppStoreGamePage() {
				// Opens this app's store page, built from the market_product_details template and
				// the package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_product_details, getPackageName()))));
			}

			@Override
			public void goToAppStoreGameList() {
				// Opens the publisher's app list, built from the market_product_list template.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_product_list, getString(R.string.market_publisher)))));				
			}

			@Override
			public void onIconSolved() {
				// Only logs the solved icon, numbered from 1.
				Log.d("MyGame => onIconSolved()", "currentIcon: " + (game.currentIcon+1));				
			}

			@Override
			public void goToFacebookRankingActivity() {
			}	

		};
		// Loaded before the layout is built because hasAds chooses the layout branch.
		game.loadData();

		if (game.hasAds) {
			gameView = initializeForView(game, cfg);

			adView = new AdView(this);	
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			adView.setAdSize(AdSize.BANNER);

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

			// Fixed ids let the ABOVE rule refer to the banner, so the game view fills the space
			// down to the banner pinned at the bottom.
			gameView.setId(1);
			adView.setId(2);
			adView.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams gameLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			gameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			gameLayoutParams.addRule(RelativeLayout.ABOVE, adView.getId());

			RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			layout.addView(gameView, gameLayoutParams);	
			layout.addView(adView, bannerLayoutParams);

			AdRequest adRequest = new AdRequest.Builder().build();	
			adView.loadAd(adRequest);
		}

		else {
			// Without ads the game view fills the whole root layout.
			gameView = initializeForView(game, cfg);
			gameView.setId(1);

			RelativeLayout.LayoutParams gameLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			gameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			layout.addView(gameView,gameLayoutParams);
			
		}

		setContentView(layout);

		billingManager = new BillingManager(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

		// enable debug logging (for a production application, you should set this to false).
		billingManager.setDebugLogging(true);

		// Only package1 to package3 are listed here, while both listeners below also handle
		// package4 to package7.
		billingManager.nonConsumablesSKUs = new String[] {"com.dralazo.colormania.package1","com.dralazo.colormania.package2","com.dralazo.colormania.package3"};

		// Runs when the inventory query finishes. On success, each owned SKU adds its bundle to
		// the counters loaded at startup. For example, owning package1 and package2 adds 40 lives,
		// 20 removes and 40 reveals. package6 enables the roulette multiplier, package7 switches
		// levels 6 and up to 300 seconds, and the totals are saved.
		billingManager.mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				billingManager.onQueryInventoryFinished(result, inventory);

				if (result.isSuccess()) {
					if (inventory.hasPurchase("com.dralazo.colormania.package1")) {
						game.quantityLives+=10;
						game.quantityRemove+=5;
						game.quantityReveal+=10;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package2")) {
						game.quantityLives+=30;
						game.quantityRemove+=15;
						game.quantityReveal+=30;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package3")) {
						game.quantityLives+=100;
						game.quantityRemove+=50;
						game.quantityReveal+=100;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package4")) {
						game.quantityLives+=150;
						game.quantityRemove+=75;
						game.quantityReveal+=150;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package5")) {
						game.quantityLives+=200;
						game.quantityRemove+=105;
						game.quantityReveal+=200;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package6")) {
						game.hasRouletteMultiplier = true;
					}
					if (inventory.hasPurchase("com.dralazo.colormania.package7")) {
						game.hasTimeReduced = true;
						game.quantityTimePerLevel[0] = 0;
						game.quantityTimePerLevel[1] = 5;
						game.quantityTimePerLevel[2] = 10;
						game.quantityTimePerLevel[3] = 20;
						game.quantityTimePerLevel[4] = 60;							
						game.quantityTimePerLevel[5] = 5*60;
						for (int i=6; i<game.quantityTimePerLevel.length;i++) game.quantityTimePerLevel[i] = 300;
					}
					game.saveData();
				}
			}
		};

		// Applies the same SKU-to-reward mapping for a single completed purchase. No saveData call
		// is made here, so the rewards are written on the next save, such as onPause.
		billingManager.mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

				billingManager.onPurchaseFinished(result, purchase);
				if (result.isSuccess()) {
					
					if (purchase.getSku().equals("com.dralazo.colormania.package1")) {
						game.quantityLives+=10;
						game.quantityRemove+=5;
						game.quantityReveal+=10;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package2")) {
						game.quantityLives+=30;
						game.quantityRemove+=15;
						game.quantityReveal+=30;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package3")) {
						game.quantityLives+=100;
						game.quantityRemove+=50;
						game.quantityReveal+=100;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package4")) {
						game.quantityLives+=150;
						game.quantityRemove+=75;
						game.quantityReveal+=150;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package5")) {
						game.quantityLives+=200;
						game.quantityRemove+=105;
						game.quantityReveal+=200;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package6")) {
						game.hasRouletteMultiplier = true;
					}
					if (purchase.getSku().equals("com.dralazo.colormania.package7")) {
						game.hasTimeReduced = true;
						game.quantityTimePerLevel[0] = 0;
						game.quantityTimePerLevel[1] = 5;
						game.quantityTimePerLevel[2] = 10;
						game.quantityTimePerLevel[3] = 20;
						game.quantityTimePerLevel[4] = 60;							
						game.quantityTimePerLevel[5] = 5*60;
						for (int i=6; i<game.quantityTimePerLevel.length;i++) game.quantityTimePerLevel[i] = 300;
					}
				}
			}
		};
		// Both listeners are already assigned, so setup can deliver results to them.
		billingManager.startSetup();
	}

	/**
	 * Opens or reuses a Facebook session, allowing the login UI because of the true flag. The feed
	 * dialog with the given name, caption and link is shown only once the callback reports an open
	 * session; other states do nothing.
	 */
	public void shareOnFacebookWall(final Bundle param, final Activity activity) {

		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			
			@Override
			public void call(Session session, SessionState status, Exception exception) {
				if (session.isOpened()) {
					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, session, param))
							.build();
					feedDialog.show();
				}
			}
		});
	}

	@Override
	@SuppressLint("NewApi")    
	protected void onResume() {
		// Only after a loss, tsResult gets the elapsed whole seconds since lostTimeStamp. A loss
		// 90,500 ms ago gives 90 through integer division, and Math.abs keeps a timestamp later
		// than now positive.
		if (game.isGameOver) {
			game.tsResult = Math.abs(System.currentTimeMillis() - game.lostTimeStamp)/1000;
		}		
		super.onResume();
		// The banner only exists when ads are enabled
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		game.loadData();
	}

	@Override
	protected void onPause() {
		game.saveData();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Converts the current level's wait from seconds to milliseconds; level 3 gives 20 × 1000 =
	 * 20000. currentLevel must stay within the table's length, 28 after a reset.
	 */
	public final int returnActualTime() {
		return game.quantityTimePerLevel[game.currentLevel]*1000; //State in Milliseconds
	}

	/**
	 * Forwards results to the active Facebook session so a login started by openActiveSession can
	 * complete; without an active session only the superclass sees them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
