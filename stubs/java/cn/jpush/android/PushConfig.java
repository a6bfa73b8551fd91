// A stand-in for the push SDK's PushConfig: its settings, kept in the app's SharedPreferences.
package cn.jpush.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushConfig {

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
	}

	public static String getSavedAppKey() {
		return null;
	}

	public static void resetRegistration() {
	}

	public static int getHeartbeatInterval() {
		return 290;
	}

	public static long getUid() {
		return 0L;
	}

	public static int getSid() {
		return 0;
	}

	public static long getRid() {
		return 0L;
	}

	public static boolean isSettingsReportDue() {
		return false;
	}

	public static boolean isSdkReportDue() {
		return false;
	}

	public static boolean isNotificationStateChanged(Context context) {
		return false;
	}

	public static boolean isNotificationReportDue() {
		return false;
	}

	public static boolean isNotificationCheckDue() {
		return false;
	}

	public static boolean isAppReportDue(Context context) {
		return false;
	}

	public static int getPushStopState(Context context) {
		return prefs(context).getInt("push_stop_state", 0);
	}

	public static void setPushStopState(Context context, int state) {
		prefs(context).edit().putInt("push_stop_state", state).apply();
	}

	public static void setPushStarted(Context context, boolean started) {
		prefs(context).edit().putBoolean("push_started", started).apply();
	}

	public static void setUserInfo(Context context, String first, String second) {
		prefs(context).edit().putString("user_info_1", first).putString("user_info_2", second).apply();
	}

	public static int getMaxNotificationCount(Context context) {
		return prefs(context).getInt("max_notification_count", 5);
	}

	public static void setMaxNotificationCount(Context context, int count) {
		prefs(context).edit().putInt("max_notification_count", count).apply();
	}

	public static void setPushTime(Context context, String pushTime) {
		prefs(context).edit().putString("push_time", pushTime).apply();
	}

	public static void setSilenceTime(Context context, String silenceTime) {
		prefs(context).edit().putString("silence_time", silenceTime).apply();
	}
}
