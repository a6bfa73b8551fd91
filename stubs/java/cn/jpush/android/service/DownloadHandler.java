// A stand-in for the push SDK's DownloadHandler: the download service's handler; its messages do nothing here.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

final class DownloadHandler extends Handler {

	DownloadHandler(DownloadService service) {
		super(Looper.getMainLooper());
	}
}
