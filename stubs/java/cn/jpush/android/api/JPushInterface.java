// A stand-in for the push SDK's interface to the app: a registration id kept on the device, no push
// server; it prints each call it receives.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;

import java.util.UUID;

public final class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static final String REGISTRATION_ID = "registration_id";

	public static void setDebugMode(boolean debug) {
		cn.jpush.android.e.a = debug;
	}

	public static void init(Context context) {
		SharedPreferences prefs = PushConfig.prefs(context);
		if (!prefs.contains(REGISTRATION_ID)) {
			prefs.edit().putString(REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).commit();
		}
		System.out.println("JPushInterface.init registrationId=" + getRegistrationID(context));
	}

	public static String getRegistrationID(Context context) {
		return PushConfig.prefs(context).getString(REGISTRATION_ID, "");
	}

	public static void onPause(Context context) {
		System.out.println("JPushInterface.onPause");
	}

	public static void onResume(Context context) {
		System.out.println("JPushInterface.onResume");
	}
}
