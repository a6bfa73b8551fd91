// A stand-in for the push SDK's m: its web pages' button types and reports; reports do nothing here.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.c;

public final class m {

	public static int a(int buttonType) {
		return buttonType;
	}

	public static void a(Context context, c entity, int action) {
	}
}
