// A stand-in for the push SDK's AccountUtil: clears its account; does nothing here.
package cn.jpush.android.util;

import android.content.Context;

public final class AccountUtil {

	public static void clear(Context context) {
	}
}
