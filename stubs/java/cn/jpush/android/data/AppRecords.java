// A stand-in for the push SDK's AppRecords: the apps it downloaded; does nothing here.
package cn.jpush.android.data;

import android.content.Context;

public final class AppRecords {

	public static void add(Context context, PushData pushData, String packageName, String label) {
	}
}
