// A stand-in for the push SDK's f: prints its web pages' debug messages.
package cn.jpush.android.helpers;

import android.content.Context;
import android.util.Log;

public final class f {

	public static void a(Context context, String message) {
		Log.d("push", message);
	}
}
