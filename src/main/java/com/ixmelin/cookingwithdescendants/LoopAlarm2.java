/*
 * Receives the broadcast armed by Receiver2.alarm and, only for the "myaction2" action that alarm
 * sets, posts the weekly reminder through Receiver2.onText.
 */
package com.ixmelin.cookingwithdescendants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoopAlarm2 extends BroadcastReceiver
{
	private static String notificationText = "New Games Just Came Up!";
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction();
		if (action.equals("myaction2"))
		{
			Receiver2.onText(context, Receiver2.WELCOME_NOTIFICATION, notificationText, R.drawable.ic_launcher, 0);
        }
    }
}
