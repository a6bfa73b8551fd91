// A stand-in for the push SDK's PushProtocol: its native library's calls; does nothing here.
package cn.jpush.android.service;

final class PushProtocol {

	static void HbJPush(long connection, Long uid, int sid, long rid, short flag) {
	}
}
