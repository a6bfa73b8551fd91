// A stand-in for the push SDK's DownloadListener: follows a download; does nothing here.
package cn.jpush.android.service;

final class DownloadListener {

	DownloadListener(DownloadService service, boolean silent, int notificationId) {
	}
}
