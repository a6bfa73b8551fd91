/*
 * Exercises the static entry points of MainGame that the native game calls, on a game started
 * before each test. System.out is redirected into a buffer, because tests read the calls back to
 * the game as printed lines such as "J2CLoginBack 0|" and wait on or match that text. Setters on
 * the game-center SDK class choose the login and pay outcomes, and PlatformServer is queried for
 * the role info and orders it recorded by user id.
 */
package com.weltador.slg01.ptvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.galvolin.engine.GalvolinPlatform;
import com.weltador.game.tools.ActivityTools;
import com.weltador.game.tools.GameTest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** The game's jobs from MainGame's entry points, as the native game calls them. */
public class MainGameTest extends GameTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream systemOut;
	private MainGame game;

	@Before
	public void start() {
		systemOut = System.out;
		// Autoflush sends each println to the buffer at once, and redirecting before startGame
		// captures the start-up lines too.
		System.setOut(new PrintStream(out, true));
		game = (MainGame) startGame();
	}

	@After
	public void restoreOut() {
		// Restores the console for later tests; each test instance has its own buffer.
		System.setOut(systemOut);
	}

	private String output() {
		return out.toString();
	}

	private void awaitOutput(String text) throws InterruptedException {
		waitFor(() -> output().contains(text), 10000);
	}

	/**
	 * Notes the output length first and searches from there, so a J2CLoginBack line from an
	 * earlier login in the same test is not returned again. It returns the text after
	 * "J2CLoginBack 0|" up to the end of that line.
	 */
	private String login() throws InterruptedException {
		int from = output().length();
		MainGame.static_SdkLoginXM();
		awaitOutput("J2CLoginBack 0|");
		String line = output().substring(output().indexOf("J2CLoginBack 0|", from));
		return line.substring("J2CLoginBack 0|".length(), line.indexOf('\n'));
	}

	@Test
	public void startLoadsTheGameAndStartsItsSdks() {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		app.onCreate();
		// (?s) lets the dot match newlines, so this checks that both lines appear in that order
		// anywhere in the output.
		assertTrue(output().matches("(?s).*Load So Old.*MiCommplatform.Init appId=2882303761517000001 appKey=5711700000001 orientation=horizontal.*"));
		idle();
		assertTrue(output().contains("PlatformInitCompleteCallback.SUCCESS"));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(game, ActivityTools.GetGameActivity());
		assertEquals(game.getFilesDir().getAbsolutePath(), ActivityTools.GetWritePath());
		assertFalse(JPushInterface.getRegistrationID(game).isEmpty());
		assertTrue(output().contains("JPushInterface.init registrationId=" + JPushInterface.getRegistrationID(game)));

	}

	@Test
	public void aSavedLibraryLoadsOnlyForThisVersionWhileItExists() throws Exception {
		File lib = new File(game.getFilesDir(), "libgame_saved.so");
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		// The test expects build code "0" to ignore the saved path entirely; with "1", the saved
		// library loads only once its file exists, and otherwise the packaged one loads.
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("GameLibFileBulidCode", "0").putString("GameLibFilePath", lib.getPath()).commit();
		app.LoadGameSOFile();
		assertFalse(output().contains("So Path:"));
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("GameLibFileBulidCode", "1").commit();
		app.LoadGameSOFile();
		assertTrue(output().contains("Load So Old"));
		assertFalse(output().contains("Load So New"));
		// Copies the packaged libgame.so from java.library.path to the saved path, so that the
		// file now exists.
		Files.copy(new File(System.getProperty("java.library.path"), "libgame.so").toPath(), lib.toPath());
		app.LoadGameSOFile();
		assertTrue(output().contains("Load So New"));
	}

	@Test
	public void loginHandsTheSessionToTheGame() throws Exception {
		String session = login();
		// The session is digits, a bar, then three comma-separated fields, the last two fixed;
		// static_SdkGetString must return the same text as an array.
		assertTrue(session.matches("\\d+\\|[^,]+,xiaomi,10001"));
		assertEquals(session, new String(MainGame.static_SdkGetString()));
	}

	@Test
	public void aCancelledLoginKeepsTheStateAndAFailedOneClearsIt() throws Exception {
		login();
		// Login code -12 must keep the earlier login, while -102 must clear it and empty the
		// session string.
		MiCommplatform.setLoginCode(-12);
		MainGame.static_SdkLoginXM();
		idle();
		assertTrue(MainGame.s_IsLoginWin);
		MiCommplatform.setLoginCode(-102);
		MainGame.static_SdkLoginXM();
		idle();
		assertFalse(MainGame.s_IsLoginWin);
		assertEquals("", new String(MainGame.static_SdkGetString()));
	}

	@Test
	public void logoutClearsTheStateAndTellsTheGameOnlyWhenLoggedIn() throws Exception {
		// While logged out, nothing is printed for the game; after a login, logout must print
		// J2CGetStringByType 1919 with null and clear the login fields.
		MainGame.static_SdkLogout();
		idle();
		assertFalse(output().contains("J2CGetStringByType"));
		login();
		MainGame.static_SdkLogout();
		awaitOutput("J2CGetStringByType 1919 null");
		assertFalse(MainGame.s_IsLoginWin);
		assertEquals("", MainGame.s_GameSDKUID);
	}

	@Test
	public void roleInfoReachesThePlatformServer() throws Exception {
		String uid = login().split("\\|")[0];
		// The first field sets the stored type, and u_1001 is stored as game_user_id "1001"; the
		// sixth field becomes user_level, so the LevelUp call with 6 replaces the info stored for
		// the same uid.
		MainGame.static_SdkPayItemXM("CreateRole,u_1001,Hero,s1,Server One,5,1700000000");
		// the server may still hold another test's role info for this user: wait for this one
		waitFor(() -> PlatformServer.roleInfo(uid) != null
				&& "CreateRole".equals(PlatformServer.roleInfo(uid).get("type")), 10000);
		assertEquals("1001", PlatformServer.roleInfo(uid).get("game_user_id"));
		MainGame.static_SdkPayItemXM("LevelUp,u_1001,Hero,s1,Server One,6,1700000000");
		waitFor(() -> "6".equals(PlatformServer.roleInfo(uid).get("user_level")), 10000);
		assertEquals("LevelUp", PlatformServer.roleInfo(uid).get("type"));
	}

	private String pay() throws InterruptedException {
		// Reset so that getLatestToast stays null until this payment's toast appears.
		ShadowToast.reset();
		MainGame.static_SdkPayXM("p1,Gems,100 gems,6.00,s1,u_1001,extra,Hero");
		waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void payIsUnpaidUnlessTheBillingStandInSaysOtherwise() throws Exception {
		// Before login the call reports an unavailable token; after login the code set by
		// setPayCode picks the message, and code 0 gives an order id that PlatformServer has
		// recorded.
		assertEquals("The token of user is unavailable.", pay());
		login();
		assertEquals("Payment Failed.", pay());
		MiCommplatform.setPayCode(-18004);
		assertEquals("User Cancel Payment.", pay());
		MiCommplatform.setPayCode(-18006);
		assertEquals("Payment Failed Cause Server Error.", pay());
		MiCommplatform.setPayCode(0);
		String paid = pay();
		assertTrue(paid, paid.startsWith("Payment Success , orderId : "));
		// The order id follows ": " in the success toast.
		assertEquals("Gems", PlatformServer.order(paid.substring(paid.indexOf(": ") + 2)).get("product_name"));
	}

	@Test
	public void eachPayResultReachesTheGameWithItsOwnValue() {
		// Both calls run before idling, so each queued callback must keep its own argument; the
		// lines must show order1 then order2, not the second value twice.
		MainGame.J2CPayBackJava("0|order1");
		MainGame.J2CPayBackJava("0|order2");
		idle();
		assertTrue(output().matches("(?s).*J2CPayBack 0\\|order1\n.*J2CPayBack 0\\|order2\n.*"));
	}

	@Test
	public void anotherUsersLoginClearsTheLocalLogin() throws Exception {
		login();
		// A different uid on the next login must clear the local state and print
		// J2CGetStringByType 2929.
		MiCommplatform.setLoginUid(2000002L);
		MainGame.static_SdkLoginXM();
		awaitOutput("J2CGetStringByType 2929 null");
		assertFalse(MainGame.s_IsLoginWin);
		assertEquals("", MainGame.s_GameSDKUID);
	}

	@Test
	public void backKeyExitsThroughThePlatform() {
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theLifecycleReachesThePlatformUntilDestroyReleasesIt() {
		// Walks the activity through pause, stop, restart and resume, plus a new intent and an
		// activity result; the push SDK must see onPause and then onResume.
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		game.onActivityResult(1, 0, null);
		assertTrue(output().matches("(?s).*JPushInterface.onPause.*JPushInterface.onResume.*"));
		// Destroy must release the platform, so getInstance gives null, and must kill the process.
		controller.pause().stop().destroy();
		assertNull(GalvolinPlatform.getInstance());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void pushReceiverOpensTheGameOrHandsTheRegistrationId() {
		Context app = RuntimeEnvironment.getApplication();
		// The receiver's context is the application, not an activity, so starting MainGame from it
		// needs FLAG_ACTIVITY_NEW_TASK.
		new JpushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainGame.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The registration broadcast must hand the registration id to the game with type 2888.
		new JpushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.REGISTRATION"));
		assertTrue(output().contains("J2CGetStringByType 2888 " + JPushInterface.getRegistrationID(app)));
	}

	@Test
	public void keyEventsWithin500msAndCallsWhilePendingAreDropped() {
		// Code 0 prints no wait, while code 1 right after it prints "Key Wait"; once
		// s_SomethingLock is set, a call prints the lock message instead.
		MainGame.static_DoSomething(0, null);
		assertFalse(output().contains("Key Wait"));
		MainGame.static_DoSomething(1, null);
		assertTrue(output().contains("Key Wait"));
		MainGame.s_SomethingLock = true;
		MainGame.static_DoSomething(5, null);
		assertTrue(output().contains("Waiting for Something Lock !"));
	}
}
