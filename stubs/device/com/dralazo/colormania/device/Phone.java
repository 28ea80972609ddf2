// Device stand-in (compiled with the tests and the start only): see the class comment below.
package com.dralazo.colormania.device;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dralazo.colormania.MainActivity;
import com.dralazo.colormania.MyGame;

/**
 * Device stand-in: does the phone's part for MainActivity under Robolectric. It starts the
 * activity, puts DeviceGpu in the GPU's place, calls the renderer as the GL thread would (one
 * surface change, then frames at a steady 1/60 s), and hands touches and keys to the game's view.
 * It also reports what appeared on the Android side: dialogs, started activities, notifications.
 */
public class Phone {

	/** The screens' own coordinates; the surface has the same size, so a pixel is a unit. */
	public static final int WIDTH = 854, HEIGHT = 1280;

	private static final Field LAST_FRAME_TIME = graphicsField("lastFrameTime");
	private static final Field PAUSE = graphicsField("pause");
	private static final Field DESTROY = graphicsField("destroy");

	public MainActivity activity;
	ActivityController<MainActivity> controller;
	AndroidGraphics graphics;
	javax.microedition.khronos.opengles.GL10 gpu;
	private int dialogsSeen, notificationsSeen;
	private boolean finishSeen;

	public Phone() {
		launch();
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		Object device = DeviceGpu.create();
		graphics.setGL20((GL20) device);
		gpu = (javax.microedition.khronos.opengles.GL10) device;
		graphics.onSurfaceChanged(gpu, WIDTH, HEIGHT);
		finishSeen = false;
		frames(1);
	}

	public MyGame game() {
		return activity.game;
	}

	public Screen screen() {
		return activity.game.getScreen();
	}

	public void frame() {
		try {
			// The backend reads Robolectric's clock (its package is instrumented): one frame back on it.
			LAST_FRAME_TIME.setLong(graphics, ShadowSystem.nanoTime() - 1000000000L / 60);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gpu);
		// The main looper moves on 16 ms a frame (1000 / 60 in int), a little less than the 1/60 s
		// delta set above, whereas on a phone both come from one real clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	public void waitSeconds(float seconds) {
		frames(Math.round(seconds * 60));
	}

	/** A touch down and up at x, y in the screens' coordinates (y up). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frames(5);
	}

	/** A finger moved from one point to another over a third of a second, as a swipe. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 20; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(5);
	}

	/** The back key: a showing dialog on top gets it (and closes); otherwise the game's view does. */
	public void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			View view = graphics.getView();
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		frames(5);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL) of the dialog on top. */
	public boolean pressDialogButton(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			return false;
		}
		View button = ((AlertDialog) dialog).getButton(which);
		if (button == null || button.getVisibility() != View.VISIBLE) {
			return false;
		}
		button.performClick();
		idle();
		return true;
	}

	/** Closes the app as a user would (pause, stop, destroy) and starts it anew. */
	public void restart() {
		serveGlThread(new Runnable() {
			@Override
			public void run() {
				controller.pause().stop().destroy();
			}
		});
		launch();
	}

	/** Fires the next scheduled alarm and runs the service that it starts; false when none is set. */
	public boolean fireAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		if (alarm == null) {
			return false;
		}
		try {
			alarm.operation.send();
		} catch (PendingIntent.CanceledException e) {
			return false;
		}
		idle();
		Intent started;
		while ((started = shadowOf(application()).getNextStartedService()) != null) {
			runService(started);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void runService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// An IntentService works on its own looper thread: wait until every looper is idle.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		idle();
	}

	/** Runs a lifecycle step while answering the backend's pause and destroy hand-offs, as the GL thread does. */
	private void serveGlThread(Runnable step) {
		final boolean[] done = {false};
		Thread glThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike a real GL thread, this one draws a frame only while the backend's pause
				// or destroy flag is set, and otherwise only sleeps in 5 ms steps until the
				// lifecycle step ends.
				while (!done[0]) {
					if (flag(PAUSE) || flag(DESTROY)) {
						graphics.onDrawFrame(gpu);
					}
					SystemClock.sleep(5);
				}
			}
		});
		glThread.start();
		try {
			step.run();
		} finally {
			done[0] = true;
		}
		try {
			glThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private boolean flag(Field field) {
		try {
			return field.getBoolean(graphics);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A field of the backend's graphics that the GL thread's part needs. */
	private static Field graphicsField(String name) {
		try {
			Field field = AndroidGraphics.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** One line: the shown screen, icon and level, lives, helpers, game over and sound. */
	public String status() {
		MyGame game = game();
		Screen screen = screen();
		return String.format("screen=%s icon=%d level=%d lives=%d reveals=%d removes=%d gameOver=%b sound=%b",
				screen == null ? "none" : screen.getClass().getSimpleName(), game.currentIcon + 1, game.currentLevel,
				game.quantityLives, game.quantityReveal, game.quantityRemove, game.isGameOver, game.hasSound);
	}

	/** What appeared on the Android side since the last call, a line each; empty when nothing did. */
	public String events() {
		StringBuilder out = new StringBuilder();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			out.append("dialog ").append(dialog.getClass().getSimpleName()).append(':')
					.append(texts(dialog.getWindow().getDecorView())).append('\n');
		}
		Intent started;
		while ((started = shadowOf(application()).getNextStartedActivity()) != null) {
			out.append("activity started: ").append(started.getAction()).append(' ')
					.append(started.getData() != null ? started.getData() : started.getComponent().getClassName()).append('\n');
		}
		List<Notification> notifications = shadowOf((NotificationManager) application()
				.getSystemService(NotificationManager.class)).getAllNotifications();
		if (notifications.size() < notificationsSeen) {
			notificationsSeen = 0;
		}
		for (; notificationsSeen < notifications.size(); notificationsSeen++) {
			Notification notification = notifications.get(notificationsSeen);
			out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(" | ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		if (activity.isFinishing() && !finishSeen) {
			finishSeen = true;
			out.append("activity finished\n");
		}
		return out.toString().trim();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return view.isShown() && text.length() > 0 ? " [" + text + "]" : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** Each visible actor of the shown screen: kind, text, position and size (and tint or alpha when set). */
	public String look() {
		Screen screen = screen();
		if (!(screen instanceof Stage)) {
			return screen.getClass().getSimpleName() + " draws its cover image, with no actors";
		}
		StringBuilder out = new StringBuilder();
		for (Actor actor : ((Stage) screen).getActors()) {
			look(actor, out);
		}
		return out.toString().trim();
	}

	private static void look(Actor actor, StringBuilder out) {
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Group && !(actor instanceof Button)) {
			for (Actor child : ((Group) actor).getChildren()) {
				look(child, out);
			}
			return;
		}
		Vector2 at = actor.localToStageCoordinates(new Vector2());
		out.append(actor.getClass().getSimpleName());
		if (actor instanceof Label) {
			out.append(" \"").append(((Label) actor).getText()).append('"');
		} else if (actor instanceof TextButton) {
			out.append(" \"").append(((TextButton) actor).getText()).append('"');
		}
		out.append(String.format(" %.0f,%.0f %.0fx%.0f", at.x, at.y, actor.getWidth() * actor.getScaleX(),
				actor.getHeight() * actor.getScaleY()));
		Color tint = actor.getColor();
		if (tint.r < 1 || tint.g < 1 || tint.b < 1) {
			out.append(" #").append(tint.toString(), 0, 6);
		}
		float alpha = tint.a;
		for (Group parent = actor.getParent(); parent != null; parent = parent.getParent()) {
			alpha *= parent.getColor().a;
		}
		if (alpha < 1) {
			out.append(String.format(" alpha %.2f", alpha));
		}
		out.append('\n');
	}
}
