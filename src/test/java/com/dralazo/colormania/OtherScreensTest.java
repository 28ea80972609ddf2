/*
 * Tests for the screens outside the board, reached by seeding preferences or by tapping through
 * the menu. Store purchases go through BillingManager's test record, so a product counts only once
 * it is recorded before the tap.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.britenor.util.billing.BillingManager;
import com.facebook.widget.WebDialog;

/** The level-up box, the roulette, the store and the trophy screen. */
public class OtherScreensTest extends GameTest {

	@Test
	public void levelUpBoxAwardsHelpersThenReturnsToTheBoard() {
		// A pending level-up at icon 10 opens the level-up box at launch.
		saved().edit().putBoolean("hasNewLevel", true).putInt("ActualIcon", 10).commit();
		launch();
		phone.tap(447, 330);
		// Removes and reveals start at 3 each, so 6 is taken off to leave the award.
		int award = game.quantityRemove + game.quantityReveal - 6;
		assertTrue(award == 1 || award == 2);
		// The box is still up at 4.8 s and gone by 5.1 s.
		phone.waitSeconds(4.8f);
		assertTrue(phone.screen() instanceof PassLevelScreen);
		phone.waitSeconds(0.3f);
		assertTrue(phone.screen() instanceof GameScreen);
	}

	@Test
	public void rouletteSpinSetsTheLivesAndReturnsToTheBoard() {
		// A pending spin with no lives opens the roulette at launch.
		saved().edit().putBoolean("isSpin", true).putInt("quantityLives", 0).commit();
		launch();
		SpinScreen spin = game.spinscreen;
		phone.tap(250, 250);
		assertTrue(spin.startSpin);
		// Steps one frame at a time until the wheel stops and its result is decided.
		while (!spin.decidePuntuation) {
			phone.frame();
		}
		int lives = game.quantityLives;
		// The wheel's sectors give from one to four lives.
		assertTrue(lives >= 1 && lives <= 4);
		phone.waitSeconds(2.1f);
		assertTrue(phone.screen() instanceof GameScreen);
		assertEquals(lives, game.quantityLives);
		// One star per life up to four.
		assertEquals(lives, game.gamescreen.liveStar.length);
		// The pending-spin flag is cleared once the board is back.
		assertFalse(game.isSpin);
	}

	@Test
	public void storePackagesStartTheirPurchasesAndGrantOnlyWhatIsBought() {
		menu();
		// The store button on the menu.
		phone.tap(427, 400);
		MarketScreen store = game.marketscreen;
		tap(store.buyButton[0]);
		// With nothing recorded, the buy starts a purchase but grants nothing: lives stay at 3.
		assertEquals(3, game.quantityLives);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package1");
		tap(store.buyButton[0]);
		// Package 1 adds 10 lives: 3 + 10 = 13; the next packages add 30, 100, 150 and 200.
		assertEquals(13, game.quantityLives);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package2");
		tap(store.buyButton[1]);
		assertEquals(43, game.quantityLives);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package3");
		tap(store.buyButton[2]);
		assertEquals(143, game.quantityLives);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package4");
		tap(store.buyButton[3]);
		assertEquals(293, game.quantityLives);
		// Scrolls down to the fifth package.
		phone.drag(427, 300, 427, 1100);
		phone.waitSeconds(1);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package5");
		tap(store.buyButton[4]);
		assertEquals(493, game.quantityLives);
		// Each package adds its own removes, and reveals equal to its lives, on top of the three
		// starting ones.
		assertEquals(3 + 5 + 15 + 50 + 75 + 105, game.quantityRemove);
		assertEquals(3 + 10 + 30 + 100 + 150 + 200, game.quantityReveal);
		// freeHint2[0] is package 6; without a purchase the multiplier stays off.
		tap(store.freeHint2[0]);
		assertFalse(game.hasRouletteMultiplier);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package6");
		tap(store.freeHint2[0]);
		assertTrue(game.hasRouletteMultiplier);
		BillingManager.recordPurchaseForTest("com.dralazo.colormania.package7");
		tap(store.freeHint2[1]);
		assertTrue(game.hasTimeReduced);
		// Package 7 turns on the reduced wait, and that level's entry in the table becomes 300 s.
		assertEquals(300, game.quantityTimePerLevel[6]);
	}

	@Test
	public void shareAndRateRewardOnceThenGreyOut() {
		menu();
		phone.tap(427, 400);
		MarketScreen store = game.marketscreen;
		phone.drag(427, 300, 427, 1100);
		phone.waitSeconds(1);
		// The share reward opens the Facebook dialog; across the two taps it gives one life, 3 to
		// 4, and greys the button.
		tap(store.freeHint[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof WebDialog);
		tap(store.freeHint[0]);
		assertEquals(4, game.quantityLives);
		assertEquals(Color.GRAY, store.freeHint[0].getColor());
		tap(store.freeHint[1]);
		tap(store.freeHint[1]);
		assertEquals(6, game.quantityLives);
		assertTrue(saved().getBoolean("hasRate", false));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.dralazo.colormania", page.getDataString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void trophyScreenGoesBackListsGamesAndResetsOnYes() {
		// Index 259 is past the last of the 259 icons, so Play opens the trophy screen.
		saved().edit().putInt("ActualIcon", 259).putInt("quantityLives", 7).commit();
		menu();
		phone.tap(427, 550);
		// (427, 300) on the trophy screen opens the publisher's list of games.
		phone.tap(427, 300);
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://search?q=pub:Dralazo", list.getDataString());
		// (427, 150) asks whether to reset; No keeps the progress.
		phone.tap(427, 150);
		phone.pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(259, game.currentIcon);
		phone.tap(427, 150);
		phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Yes resets the icon to 0 and the lives to 3, and saves the icon.
		assertEquals(0, game.currentIcon);
		assertEquals(3, game.quantityLives);
		assertEquals(0, saved().getInt("ActualIcon", -1));
		assertEquals("Reset Game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		// (427, 450) returns to the menu.
		phone.tap(427, 450);
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}
}
