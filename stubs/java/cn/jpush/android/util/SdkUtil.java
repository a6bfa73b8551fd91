// A stand-in for the push SDK's SdkUtil: reports SDK data to its push server; does nothing here.
package cn.jpush.android.util;

import android.content.Context;

public final class SdkUtil {

	public static void report(Context context) {
	}
}
