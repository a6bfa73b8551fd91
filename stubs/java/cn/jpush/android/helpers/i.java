// A stand-in for the push SDK's i: closes one of its notifications.
package cn.jpush.android.helpers;

import android.app.NotificationManager;
import android.content.Context;

public final class i {

	public static void a(String messageId, int notificationId, Context context) {
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
		}
	}
}
