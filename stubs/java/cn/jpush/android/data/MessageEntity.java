// A stand-in for the push SDK's MessageEntity: a message it parsed from a broadcast.
package cn.jpush.android.data;

public class MessageEntity {

	public boolean fromBroadcast;
}
