// A stand-in for the push SDK's NotificationData: a pushed notification.
package cn.jpush.android.data;

public class NotificationData extends PushData {

	public String filePath;
	public String apkPath;
	public String packageName;
	public String targetPackage;
	public int targetVersion;
	public boolean useCustomLabel;
	public String customLabel;
	public boolean notifyOnComplete;
	public boolean autoInstall;
}
