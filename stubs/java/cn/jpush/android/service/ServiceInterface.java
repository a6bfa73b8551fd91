// A stand-in for the push SDK's ServiceInterface: what would start its push service and server work does nothing here.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.PushData;
import cn.jpush.android.data.c;

public final class ServiceInterface {

	public static void setServiceStarted(Context context, boolean started) {
		PushConfig.prefs(context).edit().putBoolean("service_started", started).apply();
	}

	public static boolean isPushStopped(Context context) {
		return PushConfig.getPushStopState(context) > 0;
	}

	public static boolean canRestartPush(Context context) {
		return true;
	}

	/**
	 * Starts nothing, so no push service runs and no push server connection is made here, unlike
	 * the push SDK, which starts its push service to keep that connection.
	 */
	public static void startDelayed(Context context, int delay) {
	}

	public static void refresh(Context context) {
	}

	public static void onPackageChanged(Context context, String packageName) {
	}

	public static void onNetworkConnected(Context context) {
	}

	public static void onNetworkDisconnected(Context context) {
	}

	public static void restartDownload(Context context, PushData pushData) {
	}

	public static void a(Context context, c entity) {
	}
}
