/*
 * Dialog button listener that opens the app's own store page through ActivityTools.GoGoogle and
 * ignores its dialog.
 */
package com.weltador.game.tools;

import android.content.DialogInterface;

class NoticeStoreYesListener implements DialogInterface.OnClickListener { 
	NoticeStoreYesListener() { } 
	public void onClick(DialogInterface dialog, int which) 
	{ ActivityTools.GoGoogle(ActivityTools.s_MainAct,ActivityTools.GetPackageName());
	} 
}
