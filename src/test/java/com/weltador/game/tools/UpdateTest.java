/*
 * Tests the update flow. MainGame.static_ShowNoticeUpdate shows a dialog: Yes downloads an APK
 * over HTTP into external storage and starts its install, while No ends the process. A local
 * HttpServer on a free port serves a 5000-byte body. Fields set before answerNotice change how it
 * answers, and ranges records every Range header so tests can check that a download resumes.
 * install() waits for the install intent, then checks the saved bytes and the killed process.
 */
package com.weltador.game.tools;

import com.weltador.slg01.ptvc.MainGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class UpdateTest extends GameTest {
	static final String APK = "application/vnd.android.package-archive";
	/**
	 * Filled in serve with (byte)(i*7), so any missing or misplaced byte in a resumed download
	 * changes the file and fails assertArrayEquals.
	 */
	final byte[] body = new byte[5000];
	/**
	 * Gets one entry per request, which is null when the request carried no Range header.
	 */
	final List<String> ranges = new ArrayList<>();
	boolean honoursRange = true;
	/**
	 * Sets how many bytes the handler writes before closing; MAX_VALUE means the whole remainder
	 * is sent.
	 */
	int sentBeforeDrop = Integer.MAX_VALUE;
	HttpServer server;
	String url;
	File saved;

	@Before
	public void serve() throws Exception {
		for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7);
		// Port 0 lets the system pick a free port, which is read back below to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sea.apk", ex -> { // honours "Range: bytes=N-" unless told not to
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			boolean partial = range != null && honoursRange;
			// Stripping every non-digit turns "bytes=1200-" into 1200. A request without Range, or
			// any request while honoursRange is false, starts at 0 and gets status 200 with all
			// 5000 bytes.
			int from = partial ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
			// The announced length is always the full remainder, so a cut write sends fewer bytes
			// than announced; from 0 with sentBeforeDrop 1000, it announces 5000 and sends 1000.
			ex.sendResponseHeaders(partial ? 206 : 200, body.length - from);
			ex.getResponseBody().write(body, from, Math.min(body.length - from, sentBeforeDrop));
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sea.apk";
		// With storage reported as mounted, download/sea.apk can be written under the shadow
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		saved = new File(Environment.getExternalStorageDirectory(), "download/sea.apk");
		saved.getParentFile().mkdirs();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Shows the update notice as static_ShowNoticeUpdate does and answers it. */
	void answerNotice(int button) {
		startGame();
		// The first argument packs the title, message, positive label and negative label,
		// separated by commas and checked in that order below.
		MainGame.static_ShowNoticeUpdate("New version,Get it now?,Yes,No", url, "sea.apk");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(notice).getTitle());
		assertEquals("Get it now?", shadowOf(notice).getMessage());
		assertEquals("Yes", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("No", notice.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		notice.getButton(button).performClick();
		// Runs the click's main-thread work before the test looks at dialogs or requests.
		idle();
	}

	Intent install() throws Exception {
		// The download runs off the main thread, so waitFor keeps idling the main looper until an
		// activity intent appears, for at most 5000 ms.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(APK, install.getType());
		assertEquals("file://" + saved, install.getDataString());
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		return install;
	}

	@Test
	public void yesDownloadsTheRestOfTheFileThenInstallsIt() throws Exception {
		// A 1200-byte partial file must make the client ask for bytes=1200- and append the
		// remaining 3800 bytes.
		Files.write(saved.toPath(), java.util.Arrays.copyOf(body, 1200));
		answerNotice(AlertDialog.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Update", shadowOf(progress).getTitle());
		assertEquals("Downloading the new version of the game", shadowOf(progress).getMessage());
		install();
		assertEquals("bytes=1200-", ranges.get(ranges.size() - 1));
	}

	@Test
	public void yesDownloadsTheWholeFileAgainWhenTheServerIgnoresTheRange() throws Exception {
		// The server then answers 200 with all 5000 bytes, and install() still expects exactly
		// body, so the old 1200-byte prefix must not stay in front of it.
		honoursRange = false;
		Files.write(saved.toPath(), java.util.Arrays.copyOf(body, 1200));
		answerNotice(AlertDialog.BUTTON_POSITIVE);
		install();
	}

	@Test
	public void aDownloadCutShortClosesTheProgressAndInstallsNothing() throws Exception {
		// The server announces 5000 bytes but sends 1000: the progress dialog must close, no
		// install may start, and the 1000 bytes stay on disk.
		sentBeforeDrop = 1000;
		answerNotice(AlertDialog.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing(), 5000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(1000, saved.length());
	}

	@Test
	public void yesInstallsAFileAlreadyDownloaded() throws Exception {
		// With a complete file, the test expects exactly one request, without a Range header,
		// before the install starts.
		Files.write(saved.toPath(), body);
		answerNotice(AlertDialog.BUTTON_POSITIVE);
		install();
		assertEquals(1, ranges.size());
		assertNull(ranges.get(0));
	}

	@Test
	public void noEndsTheProcess() {
		// Answering No must make no request at all.
		answerNotice(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(ranges.isEmpty());
	}

	@Test
	public void installApkClearsDownResAndInstallsAnExistingFile() throws Exception {
		Activity game = startGame();
		File res = new File(ActivityTools.GetWritePath(), "downRes/pack/a.dat");
		res.getParentFile().mkdirs();
		res.createNewFile();
		// On this first call sea.apk does not exist, so nothing starts and the process keeps
		// running; downRes was created beforehand so the last assertion can show that the second
		// call removes it.
		MainGame.static_InstallApk(saved.getParent(), "sea.apk");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		Files.write(saved.toPath(), body);
		MainGame.static_InstallApk(saved.getParent(), "sea.apk");
		install();
		assertFalse(new File(ActivityTools.GetWritePath(), "downRes").exists());
	}
}
