// A stand-in for the push SDK's LocalNotificationScheduler: keeps no local notifications here.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

final class LocalNotificationScheduler {

	private static final LocalNotificationScheduler instance = new LocalNotificationScheduler();

	static LocalNotificationScheduler getInstance(Context context) {
		return instance;
	}

	void schedulePending(Context context) {
	}

	/**
	 * Drops the notification, so a local notification added through this stub is never scheduled
	 * or shown, unlike the push SDK, whose added local notifications are shown at their set time.
	 */
	void addNotification(Context context, JPushLocalNotification notification) {
	}

	void removeNotification(Context context, long id) {
	}

	void clearNotifications(Context context) {
	}
}
