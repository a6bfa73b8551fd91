// A stand-in for the push SDK's b: the actions of its web pages; what would show its own pages does nothing.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.data.c;

public final class b {

	public static void b(Context context, String name, String url) {
	}

	public static void h(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void a(Context context, String title, String message, int buttons) {
	}

	public static void e(Context context, String target) {
	}

	public static Intent a(Context context, c entity, boolean fromBroadcast) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}
}
