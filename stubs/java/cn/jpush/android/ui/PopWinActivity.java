// A stand-in for the push SDK's PopWinActivity: the activity showing its pop-up pages.
package cn.jpush.android.ui;

import android.app.Activity;

public class PopWinActivity extends Activity {

	public void a(String extras) {
	}
}
