/*
 * Serves as the base for the Robolectric tests. startGame brings up the platform server and a
 * reset game-center SDK, builds MainGame through to resumed, and drains the main looper. After
 * each test the platform is released, the session is logged out and MainGame's static login fields
 * are cleared, so every test starts logged out. idle, waitFor and find help tests run main-thread
 * work and search the view tree.
 */
package com.weltador.game.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.weltador.slg01.ptvc.MainGame;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import platformserver.PlatformServer;

/** Base of the game's tests: {@link #startGame()} starts MainGame as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	/**
	 * Static so that helpers and subclasses reach the activity from the latest startGame; each
	 * call replaces it.
	 */
	protected static ActivityController<MainGame> controller;

	protected static Activity startGame() {
		PlatformServer.ensureStarted();
		MiCommplatform.reset();
		// setup() takes the activity through create, start, post-create, resume and visible.
		controller = Robolectric.buildActivity(MainGame.class).setup();
		idle();
		return controller.get();
	}

	@After
	public void stopPlatform() {
		GalvolinPlatform.release();
		GalvolinController.getInstance().getUserSession().requestLogout();
		MainGame.s_IsLoginWin = false;
		MainGame.s_GameSDKUID = "";
		MainGame.s_GameSessionID = "";
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done, failing after ms. */
	protected static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Idles before the first check and after every sleep, so work that background threads post
		// to the main looper runs while the test waits; the deadline is checked only while the
		// condition is still false.
		for (idle(); !done.getAsBoolean(); idle()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** The first view of that type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		// Searches depth-first and tests root before its children, so the first match in child
		// order wins.
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T v = find(g.getChildAt(i), type);
				if (v != null) return v;
			}
		}
		return null;
	}
}
