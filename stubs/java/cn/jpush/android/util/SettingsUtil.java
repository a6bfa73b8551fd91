// A stand-in for the push SDK's SettingsUtil: reports settings to its push server; does nothing here.
package cn.jpush.android.util;

import android.content.Context;

public final class SettingsUtil {

	public static void report(Context context) {
	}
}
