// A stand-in for the push SDK's PushBinder: the push service's binder.
package cn.jpush.android;

import android.os.Binder;

public class PushBinder extends Binder {
}
