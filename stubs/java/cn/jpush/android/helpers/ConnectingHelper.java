// A stand-in for the push SDK's ConnectingHelper: its push server connection, which is never made here.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ConnectionState;

public final class ConnectingHelper {

	public static void sendConnectionChanged(Context context, ConnectionState state) {
	}

	public static short getIMLoginFlag() {
		return 0;
	}
}
