// A stand-in for the push SDK's NetworkState: whether the device was last seen online.
package cn.jpush.android.service;

final class NetworkState {

	static boolean connected;
}
