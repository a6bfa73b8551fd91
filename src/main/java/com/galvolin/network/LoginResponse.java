/*
 * Parses a login reply for a LoginRequest. Code 0 reads user_id, display_name and login_token and
 * calls onLoginSuccess. Any other code calls onError with a message chosen by code.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponse implements Response {

    final LoginRequest loginRequest;
    private final String account;
    private final String password;

    LoginResponse(LoginRequest loginRequest, String account, String password) {
        this.loginRequest = loginRequest;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject jsonDataOBJ = result.getData();
        switch (code) {
            case 0:
                try {
                    String user_id = jsonDataOBJ.getString("user_id");
                    String display_name = jsonDataOBJ.getString("display_name");
                    String login_token = jsonDataOBJ.getString("login_token");
                    // The account is checked again so that it fills mobile or username, with the
                    // other left empty.
                    if (!loginRequest.isMobileNumber(account))
                        loginRequest.onLoginSuccess("", account, password, user_id, display_name, login_token);
                    else
                        loginRequest.onLoginSuccess(account, "", password, user_id, display_name, login_token);
                } catch (JSONException e1) {
                    // If a field is missing, the JSONException is only logged, and neither
                    // onLoginSuccess nor onError is called.
                    Debug.w(e1);
                }
                break;
            case -104:
                // Code -104 gets the password-incorrect message.
                loginRequest.onError(code, GalvolinString.network_login_password_incorrect);
                break;
            default:
                // Every other non-zero code gets the shared message from NetworkUtil for that
                // code.
                loginRequest.onError(code, NetworkUtil.getCommonErrorMessage(code));
                break;
        }
    }

}
