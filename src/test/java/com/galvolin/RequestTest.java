/*
 * Exercises the network requests directly. LoginRequest runs against the platform server, and also
 * over TLS to a socket that never answers. TradeRecordRequest runs against a local HTTP server
 * whose reply has an empty data object. The subclasses write their callbacks into calls so each
 * test can compare the outcomes in order.
 */
package com.galvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.galvolin.network.LoginRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.TradeRecordRequest;
import com.galvolin.utils.GalvolinString;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestTest extends SdkTestBase {

    /**
     * The success line joins the reply's mobile, username and password, showing which slot the
     * account landed in.
     */
    private class Login extends LoginRequest {
        Login(String account, String password) {
            super(account, password);
        }

        /**
         * This form points the request at another address before connect is called.
         */
        Login(String address, String account, String password) {
            this(account, password);
            setRequestAddress(address);
        }

        @Override
        protected void onLoginSuccess(String mobile, String username, String password, String userId, String displayName, String loginToken) {
            calls.add("mobile " + mobile + " username " + username + " password " + password);
        }

        @Override
        protected void onError(int code, String errorMessage) {
            calls.add("error " + code + " " + errorMessage);
        }
    }

    @Test
    public void accountLoginAnswersInTheAccountsSlotAndRefusesAnotherPassword() throws Exception {
        // A name made from nanoTime, plus an 11-digit mobile made of "1" and ten nanoTime digits,
        // keeps each run's accounts apart from earlier runs.
        String name = "sailor" + System.nanoTime();
        String mobile = "1" + String.valueOf(System.nanoTime()).substring(0, 10);
        new Login(mobile, "pw1").connect();
        awaitCalls(1);
        new Login(name, "pw1").connect();
        awaitCalls(2);
        new Login(name, "pw2").connect();
        awaitCalls(3);
        // A mobile-shaped account comes back in the mobile slot with an empty username, and a name
        // comes back in the username slot. A second password for the same name is refused with
        // -104.
        assertEquals(List.of("mobile " + mobile + " username  password pw1", "mobile  username " + name + " password pw1",
                "error -104 " + GalvolinString.network_login_password_incorrect), calls);
        // The loading dialog carries the login message and is no longer showing once the answers
        // are in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(GalvolinString.network_loading_login, shadowOf((ProgressDialog) loading).getMessage());
        assertFalse(loading.isShowing());
    }

    @Test
    public void httpsAddressesGoThroughTls() throws Exception {
        // A plain socket on loopback accepts the connection but never speaks TLS, so the handshake
        // cannot complete.
        try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int[] firstByte = {0};
            Thread peer = new Thread(() -> {
                try (Socket socket = plain.accept()) {
                    // Only the first byte is kept; it shows whether the client opened with TLS or
                    // with plain HTTP.
                    firstByte[0] = socket.getInputStream().read();
                } catch (IOException e) {
                    // -1 marks an accept or read failure, which then fails the 0x16 assertion.
                    firstByte[0] = -1;
                }
            });
            peer.start();
            new Login("https://127.0.0.1:" + plain.getLocalPort() + "/api/usercenter/login", "sailor", "pw").connect();
            awaitCalls(1);
            peer.join(5000);
            assertEquals(0x16, firstByte[0]); // a TLS handshake record, which the peer drops
            // The broken handshake reaches onError with code -1 and the common message for that
            // code.
            assertEquals("error -1 " + NetworkUtil.getCommonErrorMessage(-1), calls.get(0));
        }
    }

    @Test
    public void aTradeRecordReplyWithoutTradeOrderIsOnlyLogged() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the request
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch replied = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            // The reply's code is 0, but its data object is empty.
            byte[] body = "{\"code\":0,\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            replied.countDown();
        });
        server.start();
        try {
            new TradeRecordRequest("1", "t", "", "") {
                {
                    setRequestAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/pay/trade_record");
                }

                @Override
                protected void onSuccess(Bundle data) {
                    calls.add("records");
                }

                @Override
                protected void onError(int code, String errorMessage) {
                    calls.add("error");
                }
            }.connect();
            replied.await(5, TimeUnit.SECONDS);
            // After the reply is sent, twenty rounds of sleeping and idling give the client time
            // to parse it and the looper time to run any posted callback. calls must still be
            // empty, so neither onSuccess nor onError fired.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals(List.of(), calls);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
