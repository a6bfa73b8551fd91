// A stand-in for the push SDK's WorkerThread: sends its requests to the push server; does nothing here.
package cn.jpush.android.service;

import android.content.Context;
import android.os.HandlerThread;

import cn.jpush.protocol.packet.request.Request;

final class WorkerThread extends HandlerThread {

	WorkerThread(Context context, PushHandler handler) {
		super("push-worker");
	}

	void onConnected() {
	}

	void onDisconnected() {
	}

	void sendRequest(Request request, int timeout) {
	}
}
