// A stand-in for the push SDK's j: reads lengths and bytes from a packet buffer.
package cn.jpush.android.util;

import cn.jpush.b.a.a.i;

import java.nio.ByteBuffer;

public final class j {

	public static int b(ByteBuffer buffer, i holder) {
		return buffer.getShort();
	}

	public static void a(ByteBuffer buffer, byte[] bytes, i holder) {
		buffer.get(bytes);
	}
}
