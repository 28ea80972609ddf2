/*
 * Tests the numeric rules directly on game objects, with few taps: roulette sectors, level-up
 * prizes, helper limits, star display, game-over timing, start-up grants, saving, alarm delays,
 * the icon table, ad frequency and the last levels.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlarmManager;

import com.britenor.util.billing.BillingManager;

/** The rules and branches that the game rests on. */
public class RulesTest extends GameTest {

	@Test
	public void rouletteSectorsSetTheLivesAndTheMultiplierDoublesThem() {
		// One entry per 30° sector of the wheel: the lives it gives and the picture it shows.
		int[] lives = {2, 1, 2, 3, 2, 1, 4, 3, 2, 1, 1, 3};
		int[] pictures = {2, 1, 2, 4, 2, 1, 5, 4, 2, 1, 0, 3};
		saved().edit().putBoolean("isSpin", true).commit();
		launch();
		SpinScreen spin = game.spinscreen;
		for (int sector = 0; sector < 12; sector++) {
			// Sector * 30 + 15 puts the wheel in the middle of a sector; sector 6 is 195°, which
			// gives 4 lives and picture 5.
			spin.roulette.setRotation(sector * 30 + 15);
			assertEquals(lives[sector], spin.sendLives());
			assertEquals(pictures[sector], spin.optionAnswer);
		}
		saved().edit().putBoolean("hasRouletteMultiplier", true).commit();
		launch();
		// 185° lies in sector 6, 180° to 210°, so 4 lives doubled to 8.
		game.spinscreen.roulette.setRotation(185);
		assertEquals(8, game.spinscreen.sendLives());
		// A second call also gives 8, so the doubling does not build up.
		assertEquals(8, game.spinscreen.sendLives());
	}

	@Test
	public void levelUpPrizesAreRemovesForOneToThreeAndRevealsForFourToSix() {
		// Die faces 1 to 3 give 1, 2, 1 removes and faces 4 to 6 give 1, 2, 1 reveals.
		int[] removes = {1, 2, 1, 0, 0, 0};
		int[] reveals = {0, 0, 0, 1, 2, 1};
		saved().edit().putBoolean("hasNewLevel", true).commit();
		launch();
		for (int number = 1; number <= 6; number++) {
			int remove = game.quantityRemove, reveal = game.quantityReveal;
			game.passlevelscreen.sendPrice(number);
			assertEquals(removes[number - 1], game.quantityRemove - remove);
			assertEquals(reveals[number - 1], game.quantityReveal - reveal);
		}
		// 3 starting removes plus 1 + 2 + 1 won, saved at once.
		assertEquals(3 + 4, saved().getInt("quantityRemove", 0));
	}

	@Test
	public void revealAndRemoveDoNothingWhenNothingIsLeftToDo() {
		saved().edit().putInt("quantityRemove", 10).commit();
		GameScreen board = board();
		// Icon 0 has one correct option among eight, so seven removes clear every wrong one: 10 -
		// 7 = 3 left.
		for (int i = 0; i < 7; i++) {
			phone.tap(730, 220);
		}
		assertEquals(7, board.wrongAnswers);
		assertEquals(3, game.quantityRemove);
		// With no wrong option left, remove uses nothing.
		phone.tap(730, 220);
		assertEquals(3, game.quantityRemove);
		// The first reveal places the only colour; the second has nothing to place, keeps the
		// count and does not open the store.
		phone.tap(730, 70);
		assertEquals(2, game.quantityReveal);
		phone.tap(730, 70);
		assertEquals(2, game.quantityReveal);
		assertTrue(phone.screen() instanceof GameScreen);
	}

	@Test
	public void moreThanFourLivesShowOneStarWithACount() {
		// Six lives show a single star with a count.
		saved().edit().putInt("quantityLives", 6).commit();
		GameScreen board = board();
		assertEquals(1, board.liveStar.length);
		assertEquals(" x 6", board.quantityLivesText.getText().toString());
		pickWrong(board);
		assertEquals(" x5", board.quantityLivesText.getText().toString());
		pickWrong(board);
		// At four lives the board goes back to one star per life.
		assertEquals(4, board.liveStar.length);
		pickWrong(board);
		phone.waitSeconds(1);
		// The next loss fades the fourth star out.
		assertEquals(0f, board.liveStar[3].getColor().a, 0.01f);
		assertEquals(3, game.quantityLives);
	}

	@Test
	public void gameOverHappensOnceAndCountsDownAfterTwoSeconds() {
		GameScreen board = board();
		for (int i = 0; i < 3; i++) {
			pickWrong(board);
		}
		long lost = game.lostTimeStamp;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.activity.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Picks after the game is over change nothing: lives stay 0, no answer counts, and the
		// loss time and the alarm stay as they were.
		pickWrong(board);
		pickCorrect(board);
		assertEquals(0, game.quantityLives);
		assertEquals(0, board.correctAnswers);
		assertEquals(lost, game.lostTimeStamp);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The timer holds for two seconds and then counts down: 00:05 at 1.5 s and 00:03 at 3.5 s.
		phone.waitSeconds(1.5f);
		assertEquals("00:05", board.quantityTimerText.getText().toString());
		phone.waitSeconds(2);
		assertEquals("00:03", board.quantityTimerText.getText().toString());
	}

	@Test
	public void eachProductOwnedAtStartUpIsGranted() {
		int[] lives = {10, 30, 100, 150, 200, 0, 0};
		int[] removes = {5, 15, 50, 75, 105, 0, 0};
		for (int i = 1; i <= 7; i++) {
			BillingManager.clearPurchasesForTest();
			BillingManager.recordPurchaseForTest("com.dralazo.colormania.package" + i);
			// Clears the saved progress, so each product is checked from a fresh start.
			saved().edit().clear().commit();
			launch();
			// Waits half a second for the owned products to be granted.
			phone.waitSeconds(0.5f);
			assertEquals(3 + lives[i - 1], game.quantityLives);
			assertEquals(3 + removes[i - 1], game.quantityRemove);
			// Each package gives as many reveals as lives.
			assertEquals(3 + lives[i - 1], game.quantityReveal);
			assertEquals(i == 6, game.hasRouletteMultiplier);
			assertEquals(i == 7, game.hasTimeReduced);
			// The level-27 entry of the wait table is 600 s, or 300 s with package 7.
			assertEquals(i == 7 ? 300 : 600, game.quantityTimePerLevel[27]);
			assertEquals(i == 7, saved().getBoolean("hasTimeReduced", false));
		}
	}

	@Test
	public void everySavedFieldIsLoadedBack() {
		launch();
		game.currentIcon = 17;
		game.quantityIconsPerLevel = 7;
		game.quantityRemove = 11;
		game.quantityReveal = 12;
		game.lostTimeStamp = 123456789L;
		game.quantityLives = 13;
		game.isGameOver = true;
		game.hasSound = false;
		game.hasRate = game.hasShare = game.hasAppLovin = game.hasTimeReduced = game.hasRouletteMultiplier = true;
		game.hasAds = false;
		game.isColorAnswered[5] = game.isColorTouched[6] = true;
		// Saves every field, then relaunches to load them all back.
		game.saveData();
		launch();
		assertEquals(17, game.currentIcon);
		assertEquals(7, game.quantityIconsPerLevel);
		assertEquals(11, game.quantityRemove);
		assertEquals(12, game.quantityReveal);
		assertEquals(123456789L, game.lostTimeStamp);
		assertEquals(13, game.quantityLives);
		assertTrue(game.isGameOver && game.hasRate && game.hasShare && game.hasAppLovin && game.hasTimeReduced);
		assertTrue(game.hasRouletteMultiplier);
		assertFalse(game.hasSound || game.hasAds);
		assertTrue(game.isColorAnswered[5] && game.isColorTouched[6]);
		// With ads off only the game view is in the layout, against two views with the banner at
		// launch.
		assertEquals(1, phone.activity.layout.getChildCount());
	}

	@Test
	public void alarmWaitsForTheSavedLevelAndReducedTime() {
		launch();
		// Written after launch, so the alarm reads the level from preferences when it is
		// scheduled.
		saved().edit().putInt("ActualLevel", 6).commit();
		long before = System.currentTimeMillis();
		game.sendFinishedWaitTimeNotification(0);
		// Runs one frame so the scheduling posted by the call takes effect.
		phone.frame();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.activity.getSystemService(AlarmManager.class));
		// Level 6 waits 720000 ms, 720 s; with reduced time the wait is 300000 ms.
		assertEquals(before + 720000, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
		game.hasTimeReduced = true;
		game.saveData();
		before = System.currentTimeMillis();
		game.sendFinishedWaitTimeNotification(0);
		phone.frame();
		assertEquals(before + 300000, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
		// Cancelling removes the scheduled alarm.
		game.cancelFinishedWaitTimeNotification();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void iconTableHoldsTenIconsALevelAndTheirNames() {
		launch();
		Icon[] icons = game.iconmanager.icons;
		assertEquals(259, game.iconmanager.getSize());
		for (int i = 0; i < icons.length; i++) {
			// Ten icons per level, capped at 26: icon 255 gives 255 / 10 + 1 = 26.
			assertEquals(Math.min(i / 10 + 1, 26), icons[i].level);
			assertTrue(icons[i].quantityColor >= 1 && icons[i].quantityColor <= 6);
			assertEquals("Logo " + (i + 1), icons[i].name);
		}
	}

	@Test
	public void interstitialShowsAtItsFrequencyWhileAdsAreOn() {
		// Solving icon 1 goes to 2 with no ad; solving 2 goes to 3 and shows the interstitial
		// once.
		saved().edit().putInt("ActualIcon", 1).commit();
		GameScreen board = board();
		solve(board);
		tap(board.winButton);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		solve(board);
		tap(board.winButton);
		assertEquals(3, game.currentIcon);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		game.hasAds = false;
		game.currentIcon = 6;
		// With ads off, showAd at icon 6 adds no dialog.
		game.showAd();
		phone.frame();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lastIconLeadsToTheTrophyScreen() {
		// 258 is the last index of the table.
		saved().edit().putInt("ActualIcon", 258).commit();
		GameScreen board = board();
		solve(board);
		tap(board.winButton);
		assertTrue(phone.screen() instanceof winScreen);
	}

	@Test
	public void levelsPastTwentyTwoPlayUpToTheFirstIconOfTheLast() {
		saved().edit().putInt("ActualIcon", 220).commit();
		GameScreen board = board();
		// Icon 220 lies in level 220 / 10 + 1 = 23.
		assertEquals(23, game.currentLevel);
		game.currentIcon = 249;
		// Jumps to icon 249 and rebuilds the board for it.
		board.administrateEachLevel();
		solve(board);
		tap(board.winButton);
		assertTrue(phone.screen() instanceof PassLevelScreen);
		phone.tap(447, 330);
		phone.waitSeconds(5.2f);
		assertTrue(phone.screen() instanceof GameScreen);
		// After the box the level counter reads 27.
		assertEquals(27, game.currentLevel);
		phone.tap(799, 625);
		// Help opened and closed must leave the board playable.
		phone.tap(110, 1240);
		assertTrue(phone.screen() instanceof GameScreen);
		pickCorrect(board);
		assertEquals(1, board.correctAnswers);
	}
}
