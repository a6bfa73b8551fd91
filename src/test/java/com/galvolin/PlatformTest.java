/*
 * Checks platform start-up and shutdown. init builds the proxy chosen by the configuration and
 * reports its code later, on the main thread. The application's onCreate initialises Xiaomi with
 * the configured ids, exit answers at once, and release clears the singleton.
 */
package com.galvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.sdkproxy.MIPlatformProxy;
import com.galvolin.event.handler.ExitHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlatformTest extends SdkTestBase {

    @Test
    public void initCreatesTheConfiguredProxyWhichReportsOnTheMainThread() {
        // The base class has already initialised the platform; releasing first makes this init a
        // fresh one.
        GalvolinPlatform.release();
        GalvolinPlatform.init(activity, code -> calls.add("init " + code + " main " + (Looper.myLooper() == Looper.getMainLooper())));
        // Nothing is reported before the main looper runs, so the init answer is posted, not
        // called inline.
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(List.of("init 0 main true"), calls);
        GalvolinPlatform platform = GalvolinPlatform.getInstance();
        assertTrue(platform instanceof MIPlatformProxy);
        assertEquals("xiaomi", platform.getChannel());
        assertEquals("10001", platform.getAppID());
    }

    @Test
    public void applicationInitialisesXiaomiFromTheRunConfig() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // onCreate prints the Xiaomi init line to standard output, so output is captured here and
        // restored in finally even if onCreate throws.
        System.setOut(new PrintStream(printed, true));
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains(
                "MiCommplatform.Init appId=2882303761517000001 appKey=5711700000001 orientation=horizontal"));
    }

    @Test
    public void exitIsAtOnceAndReleaseDropsThePlatform() {
        GalvolinPlatform.getInstance().exit(activity, new ExitHandler() {
            @Override
            protected void onExit() {
                calls.add("exit");
            }

            @Override
            protected void onCancel() {
                calls.add("cancel");
            }
        });
        // The handler has already answered by the time exit returns, without any looper idling.
        assertEquals(List.of("exit"), calls);
        GalvolinPlatform.release();
        assertNull(GalvolinPlatform.getInstance());
    }
}
