// A stand-in for the push SDK's NotificationHelper: its reports to the push server; does nothing here.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.PackageReport;

public final class NotificationHelper {

	public static void report(Context context, PackageReport report) {
	}

	public static void reportAction(String messageId, int action, Context context) {
	}

	public static void reportStatus(String messageId, int status, Context context) {
	}

	public static void reportNotificationState(Context context, boolean enabled, String sessionKey,
			boolean reportEnabled, boolean reportForced) {
	}

	public static void checkNotification(Context context, String type) {
	}
}
