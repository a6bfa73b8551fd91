// A stand-in for the push SDK's ServiceBinder: the binder its push service hands out.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.PushBinder;

public class ServiceBinder extends PushBinder {

	public ServiceBinder(Context service) {
	}
}
