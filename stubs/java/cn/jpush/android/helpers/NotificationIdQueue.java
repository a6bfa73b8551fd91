// A stand-in for the push SDK's NotificationIdQueue: the ids of the notifications it shows, oldest first.
package cn.jpush.android.helpers;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class NotificationIdQueue {

	private static final ConcurrentLinkedQueue<Integer> ids = new ConcurrentLinkedQueue<Integer>();

	public static int size() {
		return ids.size();
	}

	public static boolean contains(int id) {
		return ids.contains(id);
	}

	public static void add(int id) {
		ids.offer(id);
	}

	public static int poll() {
		Integer id = ids.poll();
		return id == null ? 0 : id;
	}
}
