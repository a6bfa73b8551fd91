package com.weltador.slg01.ptvc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platformserver.PlatformServer;

/**
 * The game's start, not a test (the test command leaves it out): Robolectric, the host here,
 * creates MainApp; the platform server stand-in comes up; MainGame is created and resumed.
 * Run it with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		PlatformServer.ensureStarted();
		MainGame game = Robolectric.buildActivity(MainGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MainGame resumed: " + game.getWindow().getDecorView().isShown());
	}
}
