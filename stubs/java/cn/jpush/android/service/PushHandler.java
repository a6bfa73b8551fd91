// A stand-in for the push SDK's PushHandler: the push service's handler; its messages do nothing here.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

final class PushHandler extends Handler {

	PushHandler(PushService service) {
		super(Looper.getMainLooper());
	}
}
