// Stand-in for CWAC-Wakeful's WakefulIntentService: an IntentService whose work runs while a
// partial wake lock, taken by sendWakefulWork, keeps the CPU awake.
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

	/** Implemented by the app and named in AlarmReceiver's manifest meta-data. */
	public interface AlarmListener {
		void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctx);

		void sendWakefulWork(Context ctx);

		long getMaxAge();
	}

	private static final String LOCK_NAME = "com.commonsware.cwac.wakeful:WakefulIntentService";

	private static PowerManager.WakeLock lockStatic;

	public WakefulIntentService(String name) {
		super(name);
	}

	protected abstract void doWakefulWork(Intent intent);

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	/** Takes the wake lock, then starts the service, which releases it when its work is done. */
	public static void sendWakefulWork(Context ctx, Class<?> clsService) {
		getLock(ctx).acquire();
		ctx.startService(new Intent(ctx, clsService));
	}

	/** Cancels the alarm that AlarmReceiver scheduled. */
	public static void cancelAlarms(Context ctx) {
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(AlarmReceiver.alarmIntent(ctx));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}
