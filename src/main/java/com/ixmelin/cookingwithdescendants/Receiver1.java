/*
 * Schedules a repeating alarm that broadcasts to a given receiver class and builds the
 * notification that receiver posts. Burger.onCreate calls alarm with the daily period and
 * LoopAlarm1. LoopAlarm1 calls onText when the alarm fires, and tapping the notification reopens
 * Burger.
 */
package com.ixmelin.cookingwithdescendants;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Receiver1
{	
	/**
	 * 86,400,000 ms = 24 × 60 × 60 × 1000, one day.
	 */
	public static final long NOTIFICATION_PERIOD = 86400000;

	/**
	 * Serves both as the notification id and as the selector for the tap action; Receiver2 also
	 * uses id 1, so each reminder replaces the other in the status bar.
	 */
	public static final int WELCOME_NOTIFICATION = 1;
	
	public static void alarm(Context ctx, long renew_time, Class<?> cls)
	{
		Log.i("Receiver", "alarm " + renew_time);

		Intent intent = new Intent(ctx, cls);
		intent.setAction("myaction");
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// PendingIntents with the same component, action and request code match, so this drops any
		// earlier alarm before re-arming it; a renew_time of zero or less only cancels.
		am.cancel(sender);
		if (renew_time > 0) {
			try
			{
				am.setRepeating(AlarmManager.RTC_WAKEUP, new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse("2015-03-25 18:00:00").getTime(), renew_time, sender);
			} 
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void onText(Context ctx, int type, String text, int iconResId, long base)
	{    
		// A null text cancels the notification whose id is type instead of posting one.
		if (ctx == null)
			return;
		NotificationManager mNotificationMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (text != null) {                                                                                           
			Notification notification = new Notification(R.drawable.ic_launcher, text, 0);
			notification.icon = iconResId;
			if (type == WELCOME_NOTIFICATION) {
				// Only the welcome type gets a tap target and the default sound, vibration and
				// lights.
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, createIntent(ctx, Burger.class), 0);
				notification.setLatestEventInfo(ctx, text, ctx.getString(R.string.app_name), contentIntent);			
				notification.defaults = Notification.DEFAULT_ALL;
			}
			mNotificationMgr.notify(type, notification);
		} else {
			mNotificationMgr.cancel(type);
		}
	}	

	
	static Intent createIntent(Context ctx, Class<?> cls) {
		Intent startActivity = new Intent();
		startActivity.setClass(ctx, cls);
		// NEW_TASK is required when an activity is started from outside an activity context, as it
		// is here from a notification.
		startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity;
	}
}
