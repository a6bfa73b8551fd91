/*
 * Sets up every SDK test. Before each test it starts the platform server if needed, resets
 * MiCommplatform, builds an activity and initialises the platform. It runs the main looper so the
 * init answer arrives, then clears it. After each test it releases the platform and logs the
 * session out, so no user carries over to the next test. Tests call login and pay, whose handlers
 * append short lines to calls, and wait with awaitCalls.
 */
package com.galvolin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.extend.GalvolinApplication;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.manager.PaymentManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import platformserver.PlatformServer;

/** Starts the SDK as the game does, against the stand-ins; the handlers note what they hear in calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalvolinApplication.class)
public abstract class SdkTestBase {

    /**
     * Callback answers in arrival order; startSdk empties it before each test body runs.
     */
    protected final List<String> calls = new ArrayList<>();
    protected Activity activity;
    /**
     * Set by the login handler to the user of the most recent successful login.
     */
    protected User user;

    @Before
    public void startSdk() {
        PlatformServer.ensureStarted();
        MiCommplatform.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalvolinPlatform.init(activity, code -> calls.add("init " + code));
        idle();
        // Dropping the init answer lets each test count only its own lines.
        calls.clear();
    }

    @After
    public void stopSdk() {
        GalvolinPlatform.release();
        // The session is logged out through the controller, because after release getInstance no
        // longer returns a platform.
        GalvolinController.getInstance().getUserSession().requestLogout();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due now; later delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms set the five-second limit, and the looper is run each round because
        // SDK answers are posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so a result that lands in the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void awaitCalls(int count) throws InterruptedException {
        // The size must reach at least count, so extra lines never make the wait hang.
        await(() -> calls.size() >= count);
    }

    protected UserLoginHandler loginHandler() {
        return new UserLoginHandler() {
            @Override
            protected void onLoginSuccess(User u) {
                user = u;
                calls.add("login " + u.getUserId());
            }

            @Override
            protected void onLoginFailed() {
                calls.add("login failed");
            }

            @Override
            protected void onUserCancel() {
                calls.add("login cancel");
            }
        };
    }

    /** Logs in through Xiaomi; the handler's answer is the last of calls. */
    protected void login() throws InterruptedException {
        // Counting from the current size lets login be called again without clearing calls first.
        int before = calls.size();
        GalvolinPlatform.getInstance().getUserManager().requestLogin(activity, loginHandler());
        awaitCalls(before + 1);
    }

    protected void pay() {
        PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
        request.setProductId("gem60");
        request.setProductName("60 gems");
        request.setProductDescription("A bag of gems");
        request.setAmount(6.0f);
        request.setServerId("s1");
        request.setGameUserId("10023");
        request.setGameExtra("x");
        request.setGameUsername("Admiral");
        // Each outcome is written as its own line; a success line carries the order id, which
        // PaymentTest looks up on the server.
        GalvolinPlatform.getInstance().getPaymentManager().requestPay(activity, request, new PaymentHandler() {
            @Override
            protected void onPaymentSuccess(PaymentEvent paymentEvent) {
                calls.add("pay success " + paymentEvent.getOrderId());
            }

            @Override
            protected void onPaymentFailed() {
                calls.add("pay failed");
            }

            @Override
            protected void onPaymentProcessing() {
                calls.add("pay processing");
            }

            @Override
            protected void onServerError() {
                calls.add("pay server error");
            }

            @Override
            protected void onUserTokenUnavailable() {
                calls.add("pay token unavailable");
            }

            @Override
            protected void onUserCancel() {
                calls.add("pay cancel");
            }
        });
    }
}
