/*
 * Base for every platform-server call: subclasses set the address, params and Response in their
 * constructors. connect then posts the form on a new thread. post encodes the params, sends them,
 * and reads the JSON reply into a Result, turning any exception into Result.ERROR. The Response
 * gets that Result on the main thread, with an optional progress dialog around the wait.
 */
package com.galvolin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * A POST of form params to the platform server, run off the main thread; its Response hears the
 * Result on the main thread.
 */
public abstract class GalvolinRequest {

    private static final int TIMEOUT_MS = 15000;

    private String requestAddress;
    /**
     * Insertion order is kept, so params are encoded in the order they were added; adding a key
     * again replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private Response response;
    /** Shown while the request runs, when set. */
    protected String loadingMessage;

    protected void setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    protected void setResponse(Response response) {
        this.response = response;
    }

    protected boolean isMobileNumber(String account) {
        // matches needs the whole string: a "1" then exactly ten digits, so "12345678901" passes,
        // while a ten-digit or "+"-prefixed string fails.
        return account.matches("1[0-9]{10}");
    }

    public void connect() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ProgressDialog[] dialog = new ProgressDialog[1];
        // GalvolinRunConfig must have been read before connect, since its instance supplies this
        // context.
        final Context context = GalvolinRunConfig.getInstance().getContext();
        // The dialog needs an Activity; with any other context, or with no message, the request
        // runs without one.
        if (loadingMessage != null && context instanceof Activity) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog[0] = ProgressDialog.show(context, null, loadingMessage, true, false);
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = post();
                // The show was posted to the same main queue earlier, so it runs before this
                // dismiss.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog[0] != null)
                            dialog[0].dismiss();
                        if (response != null)
                            response.onResponse(result);
                    }
                });
            }
        }, "GalvolinRequest").start();
    }

    private Result post() {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(requestAddress).openConnection();
            if (connection instanceof HttpsURLConnection)
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            // Each 15-second timeout applies separately, one to connecting and one to each
            // blocking read.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // An HTTP error status makes getInputStream throw, so that reply ends as Result.ERROR
            // rather than being parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                reply.write(buffer, 0, n);
            in.close();
            JSONObject json = new JSONObject(reply.toString("UTF-8"));
            // A reply without an integer code throws and becomes ERROR; data that is missing or
            // not an object is kept as null.
            return new Result(json.getInt("code"), json.optJSONObject("data"));
        } catch (Exception e) {
            // unreachable server, refused TLS, HTTP error or unreadable reply
            Debug.w(e);
            return new Result(Result.ERROR, null);
        }
    }
}
