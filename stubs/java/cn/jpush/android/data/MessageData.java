// A stand-in for the push SDK's MessageData: a pushed message.
package cn.jpush.android.data;

public class MessageData extends PushData {

	public String filePath;
}
