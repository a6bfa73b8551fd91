// A stand-in for the push SDK's ac: its short logger.
package cn.jpush.android.util;

import android.util.Log;

public final class ac {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void b() {
	}

	public static void d() {
	}

	public static void e() {
	}
}
