/*
 * Drives the board through taps and checks how each control changes game and board state: picking
 * options, reveal and remove, lives and game over, the win overlay, sharing, help, store and back.
 * Points such as (730, 70) are where the board's buttons sit on the Phone screen.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.widget.WebDialog;

/** The board. */
public class BoardTest extends GameTest {

	@Test
	public void correctColourFillsASlotAndTheLastShowsTheWin() {
		// Icon 0 has one colour, so a single correct pick both fills the first slot and wins.
		GameScreen board = board();
		int k = 0;
		pickCorrect(board);
		phone.waitSeconds(2);
		// A placed option sits 10 px left of its answer slot.
		assertEquals(board.answerContainer[0].getX() - 10, board.color[k].getX(), 0.01f);
		assertEquals(1f, board.logoLevel[k].getColor().a, 0.01f);
		// Every answered option is saved at once under isColorAnswered plus its index.
		assertTrue(saved().getBoolean("isColorAnswered" + k, false));
		assertEquals(0f, board.nextLevelgroup.getY(), 0.01f);
		// Names are one-based: icon 0 is shown as Logo 1.
		assertEquals("Logo 1", board.answerText.getText().toString());
		assertEquals(1f, board.logoColor.getColor().a, 0.01f);
	}

	@Test
	public void wrongColoursCostLivesUntilGameOverThenTheRoulette() {
		GameScreen board = board();
		pickWrong(board);
		// Three starting lives, one lost.
		assertEquals(2, game.quantityLives);
		phone.waitSeconds(1);
		// Within a second the wrong option drops below the bottom of the screen.
		assertTrue(wrongFell(board));
		pickWrong(board);
		pickWrong(board);
		// The third loss ends the game, stamps the time of the loss and schedules the end-of-wait
		// alarm.
		assertTrue(game.isGameOver);
		assertTrue(game.lostTimeStamp > 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.activity.getSystemService(AlarmManager.class));
		assertNotNull(alarms.peekNextScheduledAlarm());
		phone.waitSeconds(2);
		// Two seconds on, the no-lives panel has slid down to y 0; six seconds after that the
		// board gives way to the roulette.
		assertEquals(0f, board.noLivesgroup.getY(), 0.01f);
		assertTrue(phone.screen() instanceof GameScreen);
		phone.waitSeconds(6);
		assertTrue(phone.screen() instanceof SpinScreen);
	}

	/**
	 * True when an option that was touched but is not among the answered colours has fallen below
	 * y 0.
	 */
	private static boolean wrongFell(GameScreen board) {
		for (int k = 0; k < 8; k++) {
			if (board.TouchedColor[k] && !board.answerColor[k] && board.color[k].getY() < 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void revealPlacesACorrectColourOrOpensTheStoreWhenUsedUp() {
		// Icon 2 needs more than one colour, so one reveal does not win it.
		saved().edit().putInt("ActualIcon", 2).commit();
		GameScreen board = board();
		// The reveal button places one correct colour and takes one of the three reveals.
		phone.tap(730, 70);
		assertEquals(1, board.correctAnswers);
		assertEquals(2, game.quantityReveal);
		phone.waitSeconds(1);
		tapAnswered(board);
		assertEquals(1, board.correctAnswers);
		// The win panel is still above the screen because colours remain to be found.
		assertTrue(board.nextLevelgroup.getY() > 0);
		// With no reveals left, a tap on the reveal control opens the store.
		game.quantityReveal = 0;
		phone.tap(758, 98);
		assertTrue(phone.screen() instanceof MarketScreen);
	}

	@Test
	public void removeDropsAWrongColourOrOpensTheStoreWhenUsedUp() {
		GameScreen board = board();
		// Remove drops one wrong option and uses one of three removes, and costs no life.
		phone.tap(730, 220);
		assertEquals(1, board.wrongAnswers);
		assertEquals(2, game.quantityRemove);
		assertEquals(3, game.quantityLives);
		game.quantityRemove = 0;
		phone.tap(758, 248);
		assertTrue(phone.screen() instanceof MarketScreen);
	}

	@Test
	public void continueGoesToTheNextIconAndTheTenthToTheLevelUpBox() {
		// Icon 8 leads to 9 on the board; solving 9 sets the index to 10, the end of ten icons,
		// which shows the level-up box.
		saved().edit().putInt("ActualIcon", 8).commit();
		GameScreen board = board();
		solve(board);
		tap(board.winButton);
		assertEquals(9, game.currentIcon);
		assertEquals(9, saved().getInt("ActualIcon", 0));
		assertTrue(phone.screen() instanceof GameScreen);
		// Lets the next icon's board finish building before it is solved.
		phone.waitSeconds(1);
		solve(board);
		tap(board.winButton);
		assertEquals(10, game.currentIcon);
		assertTrue(phone.screen() instanceof PassLevelScreen);
	}

	@Test
	public void inviteOnTheWinOverlayOpensTheInviteDialog() {
		GameScreen board = board();
		solve(board);
		tap(board.inviteButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof WebDialog);
		// The invite goes through FacebookHelper, whose dialog title is the app's name.
		assertEquals("Colormania", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void facebookPostNamesTheCurrentIcon() {
		// Icon index 6 is named to the player as icon 7, one-based.
		saved().edit().putInt("ActualIcon", 6).commit();
		board();
		phone.tap(799, 830);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof WebDialog);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("icon 7"));
	}

	@Test
	public void twitterOpensATweetWithTheStoreLink() {
		board();
		phone.tap(55, 830);
		Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		// The tweet text ends with the game's Play Store link.
		assertTrue(tweet.getDataString().endsWith("details?id=com.dralazo.colormania"));
	}

	@Test
	public void helpClosesToTheBoardAndBackKeyToTheMenu() {
		board();
		// Help button at (799, 625); the close point (110, 1240) goes back to the board.
		phone.tap(799, 625);
		assertTrue(phone.screen() instanceof HelpScreen);
		phone.tap(110, 1240);
		assertTrue(phone.screen() instanceof GameScreen);
		phone.tap(799, 625);
		// The back key in help leads to the menu, not the board.
		phone.back();
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void shopAndMoreLivesOpenTheStoreWhoseCloseReturnsToTheBoard() {
		GameScreen board = board();
		// Shop button at (55, 625).
		phone.tap(55, 625);
		assertTrue(phone.screen() instanceof MarketScreen);
		phone.tap(110, 1240);
		assertTrue(phone.screen() instanceof GameScreen);
		for (int i = 0; i < 3; i++) {
			pickWrong(board);
		}
		// Waits for the game-over panel that holds the more-lives button.
		phone.waitSeconds(1.5f);
		tap(board.moreLivesButton);
		assertTrue(phone.screen() instanceof MarketScreen);
	}

	@Test
	public void backButtonOrKeyGoesToTheMenu() {
		board();
		// The on-screen back button at (105, 1230).
		phone.tap(105, 1230);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		phone.tap(427, 550);
		assertTrue(phone.screen() instanceof GameScreen);
		phone.back();
		assertTrue(phone.screen() instanceof MainMenuScreen);
		// Back from the board goes to the menu and leaves the activity running.
		assertFalse(phone.activity.isFinishing());
	}
}
