/*
 * Drives notification scheduling through MainGame's static entry points and NotificationService.
 * Each test starts the game and reads the service intents MainGame queued on the shadow activity.
 * Robolectric only records startService calls, so each test builds the service with those intents
 * and feeds them to startCommand. It then waits for the shadow notification manager to show the
 * result.
 */
package com.weltador.game.tools;

import com.weltador.slg01.ptvc.MainGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.weltador.slg01.tools.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationServiceTest extends GameTest {

	@Test
	public void notifyAddShowsTheMessageOnceDue() throws Exception {
		Activity game = startGame();
		String title = game.getString(R.string.app_name);
		// Captured before the call, so the check further down proves the notification did not
		// appear before its 1500 ms delay.
		long due = System.currentTimeMillis() + 1500;
		MainGame.static_NotifyAdd(7, "text", "Ships are back", 1500);
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		// The service runs only because it is built here with the recorded intent; start id 1 is
		// arbitrary but must be given.
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

		ShadowNotificationManager nm = shadowOf(game.getSystemService(NotificationManager.class));
		// Polls for up to 4000 ms, well beyond the 1500 ms delay.
		waitFor(() -> nm.size() > 0, 4000);
		assertTrue(System.currentTimeMillis() >= due);
		Notification n = nm.getAllNotifications().get(0);
		assertEquals(title, shadowOf(n).getContentTitle());
		assertEquals("Ships are back", shadowOf(n).getContentText());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
	}

	@Test
	public void notifyRemoveStopsTheServiceOrSendsARemoveOnlyMessage() {
		Activity game = startGame();
		// With -1, MainGame stops the service instead of sending it a message.
		MainGame.static_NotifyRemove(-1);
		assertEquals(NotificationService.class.getName(),
				shadowOf(game).getNextStoppedService().getComponent().getClassName());

		// A real id instead goes out as a message flagged remove-only, stored in the intent's
		// extras under the package name as its key.
		MainGame.static_NotifyRemove(5);
		NotificationMessage sent = (NotificationMessage) shadowOf(game).getNextStartedService()
				.getExtras().getSerializable(game.getPackageName());
		assertEquals(5, sent.getSpecialID());
		assertTrue(sent.isRemoveOnly());
	}

	@Test
	public void aRemoveOnlyMessageCancelsThePendingMessageWithItsId() throws Exception {
		Activity game = startGame();
		// Three intents are queued in this order: add 7, add 8, remove 7. Each is passed to
		// startCommand with the rising start ids 1, 2 and 3.
		MainGame.static_NotifyAdd(7, "text", "Ships are back", 2000);
		MainGame.static_NotifyAdd(8, "text", "Gold is ready", 3000);
		MainGame.static_NotifyRemove(7);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
				shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
		service.withIntent(shadowOf(game).getNextStartedService()).startCommand(0, 2);
		service.withIntent(shadowOf(game).getNextStartedService()).startCommand(0, 3);

		ShadowNotificationManager nm = shadowOf(game.getSystemService(NotificationManager.class));
		// Only message 8 should remain after 7 is cancelled, so the first notification shown must
		// be "Gold is ready".
		waitFor(() -> nm.size() > 0, 5000);
		assertEquals("Gold is ready", shadowOf(nm.getAllNotifications().get(0)).getContentText());
		service.destroy();
	}
}
