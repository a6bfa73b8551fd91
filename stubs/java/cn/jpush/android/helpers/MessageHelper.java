// A stand-in for the push SDK's MessageHelper: reads no pushed message here; installed apps come from the device.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.data.MessageEntity;

public final class MessageHelper {

	public static MessageEntity parse(Context context, String messageId, String appId, String content, String extras) {
		return null;
	}

	public static void process(Context context, MessageEntity message) {
	}

	public static boolean isAppInstalled(String packageName, int version, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
