// A stand-in for the push SDK's ConnectTask: its connection to the push server, which is never made here.
package cn.jpush.android.service;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

final class ConnectTask implements Runnable {

	static final AtomicLong connection = new AtomicLong();
	static final AtomicBoolean loggingIn = new AtomicBoolean();

	ConnectTask(Context context, PushHandler handler, boolean retry) {
	}

	@Override
	public void run() {
	}

	void stop() {
	}
}
