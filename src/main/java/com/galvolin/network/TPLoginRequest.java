/*
 * Posts the third-party name, the token and every extra param to the login endpoint. It then
 * reports either the server's user id, display name, login token and third-party user id, or a
 * failure message.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Exchanges a third-party login (its name, its session token and params such as tp_uid) for a
 * platform login.
 */
public abstract class TPLoginRequest extends GalvolinRequest {

    public TPLoginRequest(final String tpName, String token, Map<String, String> params) {
        setRequestAddress(NetworkUtil.getServerAddress() + "/api/usercenter/tp_login");
        addParam("tp_name", tpName);
        addParam("token", token);
        // Extra params are added after tp_name and token, so an extra param with either of those
        // keys overwrites it.
        for (Map.Entry<String, String> param : params.entrySet())
            addParam(param.getKey(), param.getValue());
        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                JSONObject data = result.getData();
                if (result.getCode() == 0 && data != null) {
                    try {
                        // getString throws when any of the four keys is missing, so the reply
                        // falls through to failure; with code 0, that message is the unknown-error
                        // text ending " (0).".
                        onLoginSuccess(data.getString("user_id"), data.getString("display_name"),
                                data.getString("login_token"), tpName, data.getString("tp_user_id"));
                        return;
                    } catch (JSONException e) {
                        Debug.w(e);
                    }
                }
                onLoginFailed(NetworkUtil.getCommonErrorMessage(result.getCode()));
            }
        });
    }

    protected abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId);

    protected abstract void onLoginFailed(String msg);
}
