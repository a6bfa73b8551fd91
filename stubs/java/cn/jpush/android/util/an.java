// A stand-in for the push SDK's an: its text checks.
package cn.jpush.android.util;

public final class an {

	public static boolean a(String text) {
		return text == null || text.length() == 0;
	}
}
