// A stand-in for the push SDK's StatusHandler: the download service's status handler; its messages do nothing here.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class StatusHandler extends Handler {

	StatusHandler(DownloadService service, Context context) {
		super(Looper.getMainLooper());
	}
}
