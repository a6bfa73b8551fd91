/*
 * Drives payments through the platform's payment manager after a Xiaomi login. It checks which
 * PaymentHandler callback fires for each code MiCommplatform is set to report, and that orders and
 * trade records land on the platform server under the logged-in user. Every test reads the lines
 * its handlers append to calls. Answers arrive asynchronously, so the tests wait with awaitCalls,
 * which runs the main looper between checks.
 */
package com.galvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.TradeOrder;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.TradeRecordRequest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;

import org.junit.Test;

import platformserver.PlatformServer;

public class PaymentTest extends SdkTestBase {

    @Test
    public void xiaomiPayGivesTheServersOrderId() throws Exception {
        login();
        // Clearing drops the login line, so the pay answer becomes calls.get(0).
        calls.clear();
        MiCommplatform.setPayCode(0);
        pay();
        awaitCalls(1);
        // A success line is "pay success " followed by the order id, so cutting the prefix leaves
        // the id to look up on the server.
        String orderId = calls.get(0).substring("pay success ".length());
        assertEquals(user.getUserId(), PlatformServer.order(orderId).get("user_id"));
    }

    @Test
    public void xiaomiPayCodes() throws Exception {
        login();
        calls.clear();
        pay(); // unpaid by default
        awaitCalls(1);
        MiCommplatform.setPayCode(-18004);
        pay();
        awaitCalls(2);
        MiCommplatform.setPayCode(-18006);
        pay();
        awaitCalls(3);
        // Each awaitCalls comes before the next pay, so the answers line up with the codes in the
        // order they were set: -18004 as cancel, -18006 as processing.
        assertEquals(List.of("pay failed", "pay cancel", "pay processing"), calls);
    }

    @Test
    public void nobodyLoggedInAndARefusedOrder() throws Exception {
        MiCommplatform.setPayCode(0);
        // With nobody logged in the token check answers before pay returns, so no wait is needed
        // before the assertion.
        pay();
        assertEquals(List.of("pay token unavailable"), calls);
        // A controller-level login with a token the server does not hold lets the pay reach the
        // server, which refuses the order.
        GalvolinController.getInstance().notifyTokenLoginSuccess("999999", "nobody", "stale", "xiaomi", "0");
        pay();
        awaitCalls(2);
        assertEquals("pay failed", calls.get(1));
    }

    @Test
    public void tradeRecordsListTheUsersOrdersOrRefuseAStaleToken() throws Exception {
        login();
        pay();
        // Two lines are awaited: the login answer and the pay answer.
        awaitCalls(2);
        Bundle[] records = new Bundle[1];
        new Records(user.getUserId(), user.getToken(), records).connect();
        awaitCalls(3);
        // The same holder is reused; a refused token only reaches onError, so the bundle from the
        // first call stays in place.
        new Records(user.getUserId(), "stale", records).connect();
        awaitCalls(4);
        assertEquals("error -101 " + NetworkUtil.getCommonErrorMessage(-101), calls.get(3));
        assertEquals("records", calls.get(2));
        assertTrue(records[0].size() >= 1);
        // Records are keyed by their index as text, and the highest index is expected to be the
        // order just paid.
        TradeOrder order = (TradeOrder) records[0].getSerializable(String.valueOf(records[0].size() - 1));
        assertEquals("60 gems", order.getProductName());
        assertEquals("6.0", order.getAmount());
        assertEquals(user.getUserId(), order.getUserId());
    }

    private class Records extends TradeRecordRequest {
        private final Bundle[] records;

        Records(String userId, String token, Bundle[] records) {
            super(userId, token, "", "");
            this.records = records;
        }

        @Override
        protected void onSuccess(Bundle data) {
            records[0] = data;
            calls.add("records");
        }

        @Override
        protected void onError(int code, String errorMessage) {
            calls.add("error " + code + " " + errorMessage);
        }
    }
}
