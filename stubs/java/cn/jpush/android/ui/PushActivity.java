// A stand-in for the push SDK's PushActivity: the activity showing its rich push pages.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {

	public void a() {
	}
}
