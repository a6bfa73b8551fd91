// A stand-in for the push SDK's PackageStore: the app keys of other apps, which it doesn't keep here.
package cn.jpush.android.data;

import android.content.Context;

public final class PackageStore {

	public static String get(Context context, String packageName) {
		return null;
	}
}
