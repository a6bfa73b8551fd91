// A stand-in for the push SDK's DownloadTask: downloads from the push server; does nothing here.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.PushData;

final class DownloadTask {

	DownloadTask(DownloadService service, PushData pushData, Bundle extras, DownloadListener listener, int timeout) {
	}

	static boolean canRetry(int status) {
		return false;
	}
}
