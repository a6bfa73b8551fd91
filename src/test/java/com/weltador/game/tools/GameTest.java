package com.weltador.game.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the tools' tests: {@link #startGame()} starts the game as MainGame.onCreate does for the tools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApp compiles
public abstract class GameTest {

	/** Starts the game; after the merge: {@code Robolectric.buildActivity(MainGame.class).setup().get()}. */
	static Activity startGame() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTools.GetInstance().init(game);
		ActivityTools.GetInstance().setWebLayout(game);
		ActivityTools.SetWritePath(game.getFilesDir().getAbsolutePath());
		return game;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done, failing after ms. */
	static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		for (idle(); !done.getAsBoolean(); idle()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** The first view of that type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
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
