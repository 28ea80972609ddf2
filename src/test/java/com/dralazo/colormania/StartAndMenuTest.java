/*
 * Covers launch and the main menu: which screen launch opens for each saved flag, the banner, the
 * splash timing, and each menu control, most of them reached by tapping fixed points.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.google.android.gms.ads.AdView;

/** Launch, splash and the main menu. */
public class StartAndMenuTest extends GameTest {

	@Test
	public void launchShowsSplashWithBannerAndAnUnpaidStore() {
		launch();
		assertTrue(phone.screen() instanceof Splash);
		RelativeLayout layout = phone.activity.layout;
		// The game view plus the banner AdView at index 1.
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof AdView);
		phone.waitSeconds(1);
		// With nothing bought, a second after launch the game still holds 3 lives and no
		// multiplier.
		assertEquals(3, game.quantityLives);
		assertFalse(game.hasRouletteMultiplier);
	}

	@Test
	public void launchOpensAPendingLevelUpOrSpin() {
		// A pending level-up skips the splash; a pending spin does the same for the roulette.
		saved().edit().putBoolean("hasNewLevel", true).commit();
		launch();
		assertTrue(phone.screen() instanceof PassLevelScreen);
		saved().edit().putBoolean("hasNewLevel", false).putBoolean("isSpin", true).commit();
		launch();
		assertTrue(phone.screen() instanceof SpinScreen);
	}

	@Test
	public void splashEndsAfterHundredFramesOrATap() {
		launch();
		// 98 frames after launch the splash is still up; the next frame switches to the menu.
		phone.frames(98);
		assertTrue(phone.screen() instanceof Splash);
		phone.frames(1);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		// menu() relaunches and ends the splash with a tap.
		menu();
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void playOpensTheBoardInThePiecesColours() {
		GameScreen board = board();
		assertEquals(0, game.currentIcon);
		assertEquals(1, board.quantityColor);
		// The first icon's piece image.
		Pixmap piece = new Pixmap(Gdx.files.internal("level/1/0.png"));
		int x = 0;
		// Skips pixels whose low byte, the alpha of an RGBA8888 pixel, is zero, to find the first
		// coloured one on row 200.
		while ((piece.getPixel(x, 200) & 0xff) == 0) {
			x++;
		}
		Color expected = new Color(piece.getPixel(x, 200));
		Color option = board.color[0].getColor();
		// Color.toString gives rrggbbaa hex, so the first six digits compare only red, green and
		// blue.
		assertEquals(expected.toString().substring(0, 6), option.toString().substring(0, 6));
	}

	@Test
	public void playAfterTheLastIconOpensTheTrophyScreen() {
		// Index 259 is past the last icon, so Play opens the trophy screen.
		saved().edit().putInt("ActualIcon", 259).commit();
		menu();
		phone.tap(427, 550);
		assertTrue(phone.screen() instanceof winScreen);
	}

	@Test
	public void storeOpensAndCloseOrBackReturnsToTheMenu() {
		menu();
		phone.tap(427, 400);
		assertTrue(phone.screen() instanceof MarketScreen);
		MarketScreen store = game.marketscreen;
		// Each count label sits 10 px right of its icon.
		assertEquals(store.tinyReveal.getX() + 10, store.quantityReveal.getX(), 0.01f);
		assertEquals(store.tinyRemove.getX() + 10, store.quantityRemove.getX(), 0.01f);
		phone.tap(110, 1240);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		phone.tap(427, 400);
		phone.back();
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void moreGamesOpensThePublishersList() {
		menu();
		// (427, 250) is the menu's more-games button.
		phone.tap(427, 250);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=pub:Dralazo", started.getDataString());
	}

	@Test
	public void soundButtonsSwitchSoundAndSaveIt() {
		menu();
		// (810, 1220) switches the sound, and the choice is saved at once.
		phone.tap(810, 1220);
		assertFalse(game.hasSound);
		assertFalse(saved().getBoolean("hasSound", true));
		phone.tap(810, 1220);
		assertTrue(game.hasSound);
		assertTrue(saved().getBoolean("hasSound", false));
	}

	@Test
	public void backKeyAsksToExit() {
		menu();
		phone.back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Game", shadowOf(exit).getTitle().toString());
		// No closes the dialog and keeps the game running.
		phone.pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(phone.activity.isFinishing());
		phone.back();
		// The neutral button opens the publisher's list.
		phone.pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://search?q=pub:Dralazo", started.getDataString());
		game.currentIcon = 4;
		phone.back();
		// Yes finishes the activity after saving the current icon, here 4.
		phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(phone.activity.isFinishing());
		assertEquals(4, saved().getInt("ActualIcon", 0));
	}
}
