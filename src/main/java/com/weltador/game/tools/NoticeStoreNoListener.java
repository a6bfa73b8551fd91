/*
 * Dialog button listener that dismisses its dialog and then kills the app's own process.
 */
package com.weltador.game.tools;

import android.content.DialogInterface;

class NoticeStoreNoListener implements DialogInterface.OnClickListener { 
	NoticeStoreNoListener() { }
	public void onClick(DialogInterface dialog, int which) { 
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid()); } 
}
