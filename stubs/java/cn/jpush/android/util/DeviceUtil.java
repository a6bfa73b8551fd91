// A stand-in for the push SDK's DeviceUtil: answers from the device's network state, permissions and manifest.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.provider.Settings;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.PushData;
import cn.jpush.android.service.PushService;

public final class DeviceUtil {

	private static PowerManager.WakeLock wakeLock;

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getNetworkTypeName(int networkType) {
		return String.valueOf(networkType);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean checkServiceConfig(Context context) {
		return !context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0).isEmpty();
	}

	public static boolean isServiceEnabled(Context context) {
		return checkServiceConfig(context);
	}

	public static void onServiceCreated(Context context) {
	}

	public static void onServiceDestroyed(Context context) {
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	public static void saveNetworkState(Context context, boolean connected) {
		PushConfig.prefs(context).edit().putBoolean("network_connected", connected).apply();
	}

	public static synchronized void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "push:service");
		}
		wakeLock.acquire(10000L);
	}

	public static synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public static boolean checkPackage(Context context, String packageName, String channel) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasReceiverFor(Context context, String action, boolean ownPackage) {
		Intent intent = new Intent(action);
		if (ownPackage) {
			intent.setPackage(context.getPackageName());
		}
		return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	public static void reportMissingReceiver(Context context) {
	}

	public static Intent buildClickIntent(Context context, PushData pushData, boolean fromBroadcast) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	public static void handleDeveloperDownload(Context context, PushData pushData) {
	}

	public static void installApk(Context context, String path) {
	}
}
