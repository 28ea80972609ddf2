/*
 * Schedules one wake-up alarm whose delay depends on the saved level and a reduced-time flag, both
 * read from shared preferences. It also names the wakeful service that runs when the alarm fires.
 * Delays come from a table in seconds indexed by level plus one.
 */
package com.dralazo.colormania;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class WakefulAlarmReceiver implements WakefulIntentService.AlarmListener{

	int[] quantityTimePerLevel;

	@Override
	public void scheduleAlarms(AlarmManager mgr,PendingIntent pi,Context context) 
	{
		// Missing keys default to level 0 and no reduced time.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName()+"Dralazo", Context.MODE_PRIVATE);
		
		int aLevel=sp.getInt("ActualLevel", 0);
		
		boolean hasTimeReduced=sp.getBoolean("hasTimeReduced",false);
		
		//Initial setting
		
		quantityTimePerLevel = new int[19];
		
		quantityTimePerLevel[0]=0;
		quantityTimePerLevel[1]=5;
		quantityTimePerLevel[2]=10;
		quantityTimePerLevel[3]=20;
		quantityTimePerLevel[4]=60;
		
		// The normal table grows from 5 minutes to 65 minutes (3900 s); the reduced table caps
		// every entry from index 5 on at 300 s.
		if(hasTimeReduced==false)
		{
			quantityTimePerLevel[5]=300;
			quantityTimePerLevel[6]=600;
			
			quantityTimePerLevel[7]=720;
			quantityTimePerLevel[8]=900;
			quantityTimePerLevel[9]=1200;
			
			quantityTimePerLevel[10]=1500;
			
			quantityTimePerLevel[11]=1800;
			
			quantityTimePerLevel[12]=2100;
		
			quantityTimePerLevel[13]=2400;
			
			quantityTimePerLevel[14]=2700;
			quantityTimePerLevel[15]=3000;
			quantityTimePerLevel[16]=3600;
			quantityTimePerLevel[17]=3900;
			quantityTimePerLevel[18]=3900;
		}
		else
		{
			quantityTimePerLevel[5]=5*60;
			quantityTimePerLevel[6]=5*60;
			quantityTimePerLevel[7]=5*60;
			quantityTimePerLevel[8]=5*60;
			
			quantityTimePerLevel[9]=5*60;
			quantityTimePerLevel[10]=5*60;
			quantityTimePerLevel[11]=5*60;
			quantityTimePerLevel[12]=5*60;
			
			quantityTimePerLevel[13]=5*60;
			quantityTimePerLevel[14]=5*60;
			quantityTimePerLevel[15]=5*60;
			quantityTimePerLevel[16]=5*60;
			
			quantityTimePerLevel[17]=5*60;
			quantityTimePerLevel[18]=5*60;
		}
		
		// For level 3, index 4 gives 60 s, or 60000 ms; at most 3900000, which fits an int.
		int delayMilliSeconds = quantityTimePerLevel[aLevel+1]*1000;
		
		// set schedules a single, non-repeating alarm that wakes the device at that wall-clock
		// time.
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delayMilliSeconds,pi);
	}

	@Override
	public void sendWakefulWork(Context context) 
	{
		// The library runs OnWaitTimeFinishedWakefulIntentService when the alarm fires.
		WakefulIntentService.sendWakefulWork(context, OnWaitTimeFinishedWakefulIntentService.class);
	}

	@Override
	public long getMaxAge() 
	{
		return 0;
	}
}
