// A stand-in for the push SDK's DelayedStartTask: the push service's periodic task; does nothing here.
package cn.jpush.android.service;

final class DelayedStartTask implements Runnable {

	DelayedStartTask(PushService service, long delay) {
	}

	@Override
	public void run() {
	}
}
