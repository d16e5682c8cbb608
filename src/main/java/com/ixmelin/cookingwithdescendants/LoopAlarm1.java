/*
 * Receives the broadcast armed by Receiver1.alarm and, only for the "myaction" action that alarm
 * sets, posts the daily reminder through Receiver1.onText.
 */
package com.ixmelin.cookingwithdescendants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoopAlarm1 extends BroadcastReceiver
{
	private static String notificationText = "New Burgers Pending to Build!";
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction();
		if (action.equals("myaction"))
		{
			Receiver1.onText(context, Receiver1.WELCOME_NOTIFICATION, notificationText, R.drawable.ic_launcher, 0);
        }
    }
}
