package com.galvolin.network;

import org.json.JSONObject;

/**
 * The platform server's reply {"code": …, "data": {…}}.
 */
public class Result {

    /** The server could not be reached or its reply could not be read. */
    public static final int ERROR = -1;

    private final int code;
    private final JSONObject data;

    Result(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** The reply's data, or null if it had none. */
    public JSONObject getData() {
        return data;
    }
}
