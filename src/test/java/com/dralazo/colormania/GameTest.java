/*
 * Base for the game tests: each test seeds the preferences, calls launch, menu or board to build a
 * new Phone and game, and then taps actors or points as a player would. The pick helpers read the
 * board's option arrays to find a target and fail the test when none is left.
 */
package com.dralazo.colormania;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.britenor.util.billing.BillingManager;
import com.dralazo.colormania.device.Phone;

/** Runs the game as a user would, on the device stand-in, with saved progress set up beforehand. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	Phone phone;
	MyGame game;

	/**
	 * Clears purchases recorded by an earlier test, so launch grants only what this test records.
	 */
	@Before
	public void forgetPurchases() {
		BillingManager.clearPurchasesForTest();
	}

	/** The preferences file the game saves to, to set up progress before launch(). */
	static SharedPreferences saved() {
		// The name must match the game's own file, or seeded progress would go unread.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.dralazo.colormaniaDralazo", Context.MODE_PRIVATE);
	}

	void launch() {
		// Every call builds a new device and game, so references taken before it go stale.
		phone = new Phone();
		game = phone.game();
	}

	/** Starts the game and taps the splash away, to the main menu. */
	void menu() {
		launch();
		// Any tap ends the splash; (427, 640) is mid-screen.
		phone.tap(427, 640);
	}

	/** Starts the game and goes from the splash through the menu's Play to the board. */
	GameScreen board() {
		menu();
		phone.tap(427, 550);
		assertTrue(phone.screen() instanceof GameScreen);
		return game.gamescreen;
	}

	void tap(Actor actor) {
		// The centre is converted to stage coordinates, so actors inside groups are hit where they
		// show on screen.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		phone.tap(centre.x, centre.y);
	}

	/** Taps a correct option that is still to be answered. */
	void pickCorrect(GameScreen board) {
		for (int k = 0; k < 8; k++) {
			// An option counts as correct and still free when both flags are set.
			if (board.answerColor[k] && board.goodAnswerColor[k]) {
				tap(board.color[k]);
				return;
			}
		}
		throw new AssertionError("no correct option left");
	}

	/** Taps a wrong option that is still in place. */
	void pickWrong(GameScreen board) {
		for (int k = 0; k < 8; k++) {
			if (!board.TouchedColor[k]) {
				tap(board.color[k]);
				return;
			}
		}
		throw new AssertionError("no wrong option left");
	}

	/** Taps an option that already stands in an answer slot. */
	void tapAnswered(GameScreen board) {
		for (int k = 0; k < 8; k++) {
			if (game.isColorAnswered[k]) {
				tap(board.color[k]);
				return;
			}
		}
		throw new AssertionError("no option answered");
	}

	/** Answers every correct option and waits for the win overlay to come down. */
	void solve(GameScreen board) {
		// Each pick places one more colour; pickCorrect throws when none is left, so this loop
		// cannot spin forever.
		while (board.correctAnswers < board.quantityColor) {
			pickCorrect(board);
		}
		// Two seconds for the win overlay to slide down.
		phone.waitSeconds(2);
	}
}
