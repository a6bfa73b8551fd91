// A stand-in for the push SDK's PushUtils: shows and clears its notifications.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushData;
import cn.jpush.android.helpers.NotificationIdQueue;

import java.util.HashMap;

public final class PushUtils {

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public static void removeOldestNotifications(Context context, int count) {
		for (int n = 0; n < count && NotificationIdQueue.size() > 0; n++) {
			cancelNotification(context, NotificationIdQueue.poll());
		}
	}

	public static void clearAllNotifications(Context context) {
		removeOldestNotifications(context, NotificationIdQueue.size());
	}

	public static void update(Context context, String appKey) {
	}

	public static void setLatestEventInfo(Notification notification, Context context, String title, String text, PendingIntent intent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}

	public static int getNotificationId(PushData pushData, int kind) {
		return (pushData.messageId + kind).hashCode();
	}

	public static Notification buildNotification(Context context, int id, Intent intent, PushData pushData,
			boolean silent, boolean broadcast) {
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pending = broadcast ? PendingIntent.getBroadcast(context, id, intent, flags)
				: PendingIntent.getActivity(context, id, intent, flags);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(pushData.title).setContentIntent(pending).setAutoCancel(true);
		if (!silent) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		return builder.build();
	}

	public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
		return new HashMap<String, Integer>();
	}
}
