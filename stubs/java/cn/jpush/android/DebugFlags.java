// A stand-in for the push SDK's DebugFlags: its process state and app key.
package cn.jpush.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import cn.jpush.android.util.DeviceUtil;

import java.util.List;

public final class DebugFlags {

	public static boolean serviceRunning;
	public static boolean periodicTaskEnabled;
	public static String appKey = "";
	public static int sdkState;
	public static int iconResId;

	public static boolean isMainProcess(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == Process.myPid()) {
					return context.getPackageName().equals(process.processName);
				}
			}
		}
		return true;
	}

	public static boolean isReady(Context context) {
		return DeviceUtil.checkServiceConfig(context);
	}
}
