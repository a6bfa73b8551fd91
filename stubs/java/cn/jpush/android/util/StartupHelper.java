// A stand-in for the push SDK's StartupHelper: starts it at boot; does nothing here.
package cn.jpush.android.util;

import android.content.Context;

public final class StartupHelper {

	public static void init(Context context) {
	}
}
