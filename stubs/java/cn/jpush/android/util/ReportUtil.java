// A stand-in for the push SDK's ReportUtil: reports app data to its push server; does nothing here.
package cn.jpush.android.util;

import android.content.Context;

public final class ReportUtil {

	public static void report(Context context) {
	}
}
