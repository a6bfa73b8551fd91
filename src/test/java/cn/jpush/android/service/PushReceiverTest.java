package cn.jpush.android.service;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK's receiver, as the system hands it broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	@Test
	public void aBroadcastWithoutAnActionIsIgnored() {
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
	}
}
