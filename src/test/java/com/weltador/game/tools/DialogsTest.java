/*
 * Checks the game's dialog and UI helpers in ActivityTools. These are the waiting dialog with its
 * rotating image, the splash that clears after its time, and the exit dialog whose yes kills the
 * process. The tests also cover ShowDialog from string ids or plain texts, toasts, and whether
 * LoginActivity's onCreate reaches Activity's.
 */
package com.weltador.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.slg01.tools.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends GameTest {

	@Test
	public void waitingDialogShowsTheLoadingLayoutWithItsRotatingImage() {
		startGame();
		// true shows a dialog and false hides the same one, so the latest dialog is held and
		// checked again after hiding.
		ActivityTools.SetWaitingDialog(true);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals("Waiting...", ((TextView) waiting.findViewById(R.id.tipTextView)).getText().toString());
		ImageView img = waiting.findViewById(R.id.img);
		assertTrue(img.getAnimation() instanceof RotateAnimation);
		ActivityTools.SetWaitingDialog(false);
		assertFalse(waiting.isShowing());
	}

	@Test
	public void splashShowsTheImageOnWhiteThenGoes() {
		Activity game = startGame();
		ActivityTools.CreateSplash(game, R.drawable.icon, 300);
		// The splash layout is reached as the parent of the ImageView found under the content
		// view.
		LinearLayout splash = (LinearLayout) find(game.findViewById(android.R.id.content), ImageView.class).getParent();
		assertEquals(Color.WHITE, ((ColorDrawable) splash.getBackground()).getColor());
		// Advancing the main looper by the 300 ms given to CreateSplash runs the removal: the
		// children are gone and the background turns transparent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, splash.getChildCount());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) splash.getBackground()).getColor());
	}

	@Test
	public void exitDialogAsksAndYesEndsTheProcess() {
		startGame();
		ActivityTools.ExitDialog();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle());
		assertEquals("Do you want to leave the game?", shadowOf(exit).getMessage());
		assertEquals("No", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// No only dismisses the dialog; the process is still alive afterwards.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		ActivityTools.ExitDialog();
		// A second ExitDialog opens a new dialog, so the latest one is fetched again before
		// pressing yes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void showDialogFromStringIdsCallsYes() {
		Activity game = startGame();
		boolean[] yes = { false };
		// The last listener is null, leaving no without a callback; this test presses only yes.
		ActivityTools.ShowDialog(game, R.string.notice_exit_title, R.string.notice_exit_content,
				R.string.notice_exit_yes, R.string.notice_exit_no, (d, w) -> yes[0] = true, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(d).getTitle());
		assertEquals("Do you want to leave the game?", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(yes[0]);
	}

	@Test
	public void showDialogWithoutNoListenerDismissesOnNo() {
		Activity game = startGame();
		// Both listeners are null, yet pressing No still closes the dialog.
		ActivityTools.ShowDialog(game, "Fleet", "Sail now?", "Sail", "Stay", null, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sail now?", shadowOf(d).getMessage());
		assertEquals("Stay", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void showTipsToastsATextOrAString() {
		startGame();
		ActivityTools.ShowTips("Port full");
		assertEquals("Port full", ShadowToast.getTextOfLatestToast());
		ActivityTools.ShowTips(R.string.notice_exit_title);
		assertEquals("Exit", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginActivityPassesTheFrameworksCheckThatOnCreateReachedActivity() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
		// Activity.onCreate sets mCalled, and the framework throws if a subclass's onCreate never
		// reaches it. Reading the flag shows super.onCreate ran.
		assertTrue(ReflectionHelpers.<Boolean>getField(login, "mCalled"));
	}
}
