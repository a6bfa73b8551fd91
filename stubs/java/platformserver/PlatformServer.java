/*
 * Stand-in for the game's platform server (not here): in memory, on 127.0.0.1 at the run config's
 * address; call ensureStarted() once the application has read the run config. Account login makes
 * the account on first use and answers -104 to another password; tp login maps tp name + uid to a
 * stable user id; each login issues a new token, which the other requests need (-101 otherwise).
 */
package platformserver;

import com.galvolin.network.NetworkUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlatformServer {

    private static HttpServer server;
    private static int lastUserId = 10000;
    private static int lastOrderId = 0;
    private static final Map<String, String[]> accounts = new HashMap<>(); // account -> {password, user id}
    private static final Map<String, String> tpUsers = new HashMap<>(); // tp name:uid -> user id
    private static final Map<String, String> tokens = new HashMap<>(); // user id -> login token
    private static final Map<String, Map<String, String>> roles = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    /** Starts the server once, on the port of the run config's server address. */
    public static synchronized void ensureStarted() {
        if (server != null)
            return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(NetworkUtil.getServerAddress()).getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    /** Test hook: the role info last sent for a user, or null. */
    public static synchronized Map<String, String> roleInfo(String userId) {
        return roles.get(userId);
    }

    /** Test hook: an order the server made, or null. */
    public static synchronized Map<String, String> order(String orderId) {
        return orders.get(orderId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String reply;
        synchronized (PlatformServer.class) {
            reply = answer(exchange.getRequestURI().getPath(), params);
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> p) {
        if (path.equals("/api/usercenter/login")) {
            String account = "0".equals(p.get("mobile")) ? p.get("username") : p.get("mobile");
            String[] known = accounts.get(account);
            if (known == null)
                accounts.put(account, known = new String[] {p.get("password"), String.valueOf(++lastUserId)});
            else if (!known[0].equals(p.get("password")))
                return reply(-104, null);
            return reply(0, session(known[1], account));
        }
        if (path.equals("/api/usercenter/tp_login")) {
            String uid = p.getOrDefault("tp_uid", "");
            if (!uid.matches("[1-9][0-9]*") || p.getOrDefault("token", "").isEmpty())
                return reply(-102, null);
            String userId = tpUsers.computeIfAbsent(p.get("tp_name") + ":" + uid, k -> String.valueOf(++lastUserId));
            Map<String, Object> data = session(userId, p.get("tp_name") + "_" + uid);
            data.put("tp_user_id", uid);
            return reply(0, data);
        }
        String userId = p.get("user_id");
        if (userId == null || !tokens.containsKey(userId) || !tokens.get(userId).equals(p.get("login_token")))
            return reply(-101, null);
        Map<String, Object> data = new HashMap<>();
        switch (path) {
            case "/api/usercenter/game_user_info":
                roles.put(userId, p);
                return reply(0, data);
            case "/mobile/pay/create_order":
                String orderId = "GO" + (++lastOrderId);
                orders.put(orderId, Map.of("user_id", userId, "product_name", p.get("product_name"),
                        "product_description", p.get("product_description"), "amount", p.get("amount"), "count", "1",
                        "status", "0", "create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                data.put("order_id", orderId);
                return reply(0, data);
            case "/mobile/pay/trade_record":
                List<Object> list = new ArrayList<>();
                for (Map<String, String> o : orders.values()) {
                    if (o.get("user_id").equals(userId)
                            && o.get("status").startsWith(p.getOrDefault("order_status", ""))
                            && o.get("create_at").startsWith(p.getOrDefault("order_createat", "")))
                        list.add(o);
                }
                data.put("trade_order", list);
                return reply(0, data);
            default:
                return reply(-100, null);
        }
    }

    private static Map<String, Object> session(String userId, String displayName) {
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", userId);
        data.put("display_name", displayName);
        data.put("login_token", token);
        return data;
    }

    private static String reply(int code, Map<String, Object> data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        if (data != null)
            reply.put("data", data);
        return new JSONObject(reply).toString();
    }
}
