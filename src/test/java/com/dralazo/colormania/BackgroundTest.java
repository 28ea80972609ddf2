/*
 * Robolectric tests that run the game through Phone and check what outlives a screen: progress
 * saved to preferences across a restart, the alarm and notification set by a game over, and the
 * wait time worked out again when the game comes back after a loss. Each test seeds the
 * preferences first and then builds the board.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;

/** Saved progress, the end-of-wait notification, the return after a game over. */
public class BackgroundTest extends GameTest {

	@Test
	public void progressSurvivesARestart() {
		// A saved icon index other than 0, which the restart has to bring back.
		saved().edit().putInt("ActualIcon", 2).commit();
		GameScreen board = board();
		pickCorrect(board);
		pickWrong(board);
		// The restart builds a new game object, so the old reference must be replaced before any
		// more checks.
		phone.restart();
		game = phone.game();
		assertEquals(2, game.currentIcon);
		// Three starting lives minus the one wrong pick.
		assertEquals(2, game.quantityLives);
		int answered = 0;
		for (int k = 0; k < 8; k++) {
			answered += game.isColorAnswered[k] ? 1 : 0;
		}
		assertEquals(1, answered);
		// Splash tap, then the menu's Play, the same points that board() uses.
		phone.tap(427, 640);
		phone.tap(427, 550);
		// The answer restored from preferences already counts toward correctAnswers.
		assertEquals(1, game.gamescreen.correctAnswers);
		phone.waitSeconds(1);
		// Tapping an option that is already placed must not count it a second time.
		tapAnswered(game.gamescreen);
		assertEquals(1, game.gamescreen.correctAnswers);
	}

	@Test
	public void gameOverNotifiesWhenTheAlarmFires() {
		GameScreen board = board();
		for (int i = 0; i < 3; i++) {
			pickWrong(board);
		}
		// Three wrong picks from three lives end the game, which schedules the alarm fired here.
		assertTrue(phone.fireAlarm());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(NotificationManager.class);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		// The title is the app's name.
		assertEquals("Colormania", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNotNull(notification.contentIntent);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void returnAfterAGameOverCountsTheWaitFromTheLoss() {
		// A loss saved 100000 ms, that is 100 s, before launch.
		saved().edit().putInt("ActualIcon", 40).putBoolean("isGameOver", true).putInt("quantityLives", 0)
				.putLong("lostTimeStamp", System.currentTimeMillis() - 100000).commit();
		launch();
		// tsResult is in seconds: about 100 s, and the bound of 130 allows for the time launch
		// takes.
		long waited = game.tsResult;
		assertTrue(waited >= 100 && waited < 130);
		phone.tap(427, 640);
		phone.tap(427, 550);
		// Icon 40 sits in level 40 / 10 + 1 = 5.
		assertEquals(5, game.currentLevel);
		// totalCount is the wait still left, 300 s minus the time elapsed, within one second.
		assertEquals(300 - game.tsResult, game.totalCount, 1);
		assertTrue(game.gamescreen.noLivesgroup.hasActions());
		// Fifty seconds on, a shared life in the store and back: the wait still counts from the loss.
		game.lostTimeStamp -= 50000;
		phone.waitSeconds(1.5f);
		tap(game.gamescreen.moreLivesButton);
		// The drag scrolls the store down to the free rewards.
		phone.drag(427, 300, 427, 1100);
		phone.waitSeconds(1);
		// freeHint[0] is the share reward, which adds a life.
		tap(game.marketscreen.freeHint[0]);
		// Closes the store and returns to the board.
		phone.tap(110, 1240);
		// At least 100 + 50 s, so the reward did not restart the timer.
		assertTrue(game.tsResult >= 150);
		assertEquals(300 - game.tsResult, game.totalCount, 1);
	}
}
