/*
 * Same scheduler and notification builder as Receiver1, but for the weekly reminder that
 * LoopAlarm2 posts, and a tap on this notification opens a store web page instead of the game.
 * Burger.onCreate arms the alarm, and LoopAlarm2 calls onText when the "myaction2" broadcast
 * arrives.
 */
package com.ixmelin.cookingwithdescendants;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Receiver2
{	
	/**
	 * 604,800,000 ms = 7 × 86,400,000, one week.
	 */
	public static final long NOTIFICATION_PERIOD = 604800000;

	/**
	 * Same id as Receiver1's, so posting here replaces a visible daily reminder and vice versa.
	 */
	public static final int WELCOME_NOTIFICATION = 1;
	
	public static void alarm(Context ctx, long renew_time, Class<?> cls)
	{
		Log.i("Receiver", "alarm " + renew_time);

		Intent intent = new Intent(ctx, cls);
		intent.setAction("myaction2");
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Removes any alarm with the same component, action and request code before re-arming, so
		// repeated calls replace the alarm rather than stacking; a renew_time of zero or less only
		// cancels.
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
		if (ctx == null)
			return;
		NotificationManager mNotificationMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// A null text cancels the notification whose id is type; otherwise the given icon
		// overrides the one passed to the constructor.
		if (text != null) {                                                                                           
			Notification notification = new Notification(R.drawable.ic_launcher, text, 0);
			notification.icon = iconResId;
			if (type == WELCOME_NOTIFICATION) {
				// The content intent comes from this class's createIntent, so the tap opens the
				// view intent rather than Burger.
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, createIntent(ctx, Burger.class), 0);
				notification.setLatestEventInfo(ctx, text, ctx.getString(R.string.app_name), contentIntent);			
				notification.defaults = Notification.DEFAULT_ALL;
			}
			mNotificationMgr.notify(type, notification);
		} else {
			mNotificationMgr.cancel(type);
		}
	}	

	
	// Opens the developer's store page instead of the game
	static Intent createIntent(Context ctx, Class<?> cls) {
		String strDeveloper = "ExampleStudio";
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", strDeveloper)));
		return browserIntent;
	}
}
