// A stand-in for the push SDK's PushData: a pushed item.
package cn.jpush.android.data;

import java.io.Serializable;

public class PushData implements Serializable {

	public String messageId;
	public String title;
	public String notifyType;
	public boolean resumable;
	public boolean skipDownload;
	public boolean reportDownload;
	public int retryState;

	public boolean isNotificationData() {
		return this instanceof NotificationData;
	}

	public boolean isMessageData() {
		return this instanceof MessageData;
	}

	public boolean isFileReady() {
		return false;
	}

	public boolean isSilent() {
		return false;
	}

	public boolean isDeveloperHandled() {
		return false;
	}
}
