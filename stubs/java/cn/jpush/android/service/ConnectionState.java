// A stand-in for the push SDK's ConnectionState: the states of its push server connection.
package cn.jpush.android.service;

public enum ConnectionState {
	CONNECTED, DISCONNECTED
}
