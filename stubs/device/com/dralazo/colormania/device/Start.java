// Device stand-in (compiled with the tests and the start only): see the class comment below.
package com.dralazo.colormania.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.DialogInterface;

/**
 * The start: runs the game on the device stand-in and takes a user's commands from standard input,
 * one a line: tap X Y, drag X1 Y1 X2 Y2, back, wait S, look, dialog yes|no|neutral, restart, alarm.
 * After each it prints the game's state and what appeared on the Android side.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() throws IOException {
		Phone phone = new Phone();
		report(phone);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			try {
				run(phone, words);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			report(phone);
		}
	}

	private static void run(Phone phone, String[] words) {
		switch (words[0]) {
		case "tap":
			phone.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			break;
		case "drag":
			phone.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
					Float.parseFloat(words[4]));
			break;
		case "back":
			phone.back();
			break;
		case "wait":
			phone.waitSeconds(Float.parseFloat(words[1]));
			break;
		case "look":
			System.out.println(phone.look());
			break;
		case "dialog":
			int which = words[1].equals("yes") ? DialogInterface.BUTTON_POSITIVE
					: words[1].equals("no") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
			if (!phone.pressDialogButton(which)) {
				System.out.println("no such dialog button");
			}
			break;
		case "restart":
			phone.restart();
			break;
		case "alarm":
			if (!phone.fireAlarm()) {
				System.out.println("no alarm is scheduled");
			}
			break;
		default:
			System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait S | look | dialog yes|no|neutral | restart | alarm");
		}
	}

	private static void report(Phone phone) {
		System.out.println(phone.status());
		String events = phone.events();
		if (!events.isEmpty()) {
			System.out.println(events);
		}
	}
}
