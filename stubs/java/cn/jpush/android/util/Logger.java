// A stand-in for the push SDK's Logger: tagged lines go to the device log, the rest does nothing.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void warnTagged(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void d() {
	}

	public static void i() {
	}

	public static void v() {
	}

	public static void e() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void verbose() {
	}

	public static void warn() {
	}

	public static void error() {
	}

	public static void logFailure() {
	}

	public static void logIgnored() {
	}

	public static void logException() {
	}
}
