/*
 * Handles push broadcasts: when a notification is opened, MainGame is started, and every other
 * action sends the device's push registration ID to native code with type 2888.
 */
package com.weltador.slg01.ptvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class JpushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		System.out.println("Receiver Action" + action);
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent i = new Intent(context, MainGame.class);
			// This is needed because the receiver's context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			MainGame.J2CGetStringByType(2888,JPushInterface.getRegistrationID(context));
		}
	}
}
