package com.dralazo.colormania;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Serviço que, ao terminar o tempo de espera, mostra uma notificação
 * convidando o jogador a voltar ao jogo.
 */
public class OnWaitTimeFinishedWakefulIntentService extends
		WakefulIntentService {

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public OnWaitTimeFinishedWakefulIntentService() {
		super("OnWaitTimeFinishedWakefulIntentService");
	}

	/**
	 * Reusing a fixed id replaces an alert that is still shown instead of adding another.
	 */
	private static final int NOTIF_ALERTA_ID = 1;

	@Override
	protected void doWakefulWork(Intent intent) {
		/**
		 * Definindo o icone, título, texto e ticker da notificação
		 */
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(android.R.drawable.btn_star_big_on)
				.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
				.setContentTitle("Colormania")
				.setContentText("It's time to come back and play again!")
				.setContentInfo("4").setTicker("Alerta!");

		/**
		 * A notificação abre a MainActivity quando tocada
		 */
		Intent notIntent = new Intent(this,
				MainActivity.class);

		// With the same request code and intent, Android hands back the existing PendingIntent
		// rather than creating a new one.
		PendingIntent contIntent = PendingIntent
				.getActivity(this, 0, notIntent, 0);

		mBuilder.setContentIntent(contIntent);
		/**
		 * Envia a notificação ao NotificationManager
		 */
		NotificationManager mNotificationManager = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIF_ALERTA_ID, mBuilder.build());

	}

}
