// Stand-in for CWAC-Wakeful's AlarmReceiver: hands the app's AlarmListener (named in this
// receiver's manifest meta-data) the alarm to schedule, and starts the wakeful work when it fires.
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class AlarmReceiver extends BroadcastReceiver {

	private static final String LISTENER_META_DATA = "com.commonsware.cwac.wakeful.listener";

	/** The alarm's intent: a broadcast with no action back to this receiver. */
	static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
	}

	/**
	 * An intent with an action (the app's schedule broadcast) schedules the alarm; the alarm
	 * itself, which has no action, starts the wakeful work.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.AlarmListener listener = loadListener(context);
		if (intent.getAction() == null) {
			listener.sendWakefulWork(context);
		} else {
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			listener.scheduleAlarms(mgr, alarmIntent(context), context);
		}
	}

	private static WakefulIntentService.AlarmListener loadListener(Context context) {
		try {
			ActivityInfo info = context.getPackageManager().getReceiverInfo(
					new ComponentName(context, AlarmReceiver.class), PackageManager.GET_META_DATA);
			String className = info.metaData.getString(LISTENER_META_DATA);
			return (WakefulIntentService.AlarmListener) Class.forName(className)
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create the AlarmListener named by " + LISTENER_META_DATA, e);
		}
	}
}
