/*
 * Builds a login request to the user-center endpoint and sends the encoded password. The account
 * goes either as username or as mobile, and the other field is sent as "0". LoginResponse parses
 * the reply and calls back onLoginSuccess or onError.
 */
package com.galvolin.network;

import com.galvolin.utils.PasswordCipher;
import com.galvolin.utils.GalvolinString;

public abstract class LoginRequest extends GalvolinRequest {
    /**
     * @param account  用户名或手机
     * @param password 密码
     */
    public LoginRequest(String account, String password) {
        setRequestAddress(NetworkUtil.getServerAddress() + "/api/usercenter/login");
        if (!isMobileNumber(account)) {
            addParam("username", account);
            addParam("mobile", "0");
        } else {
            addParam("username", "0");
            addParam("mobile", account);
        }
        addParam("password", PasswordCipher.encode(password));
        loadingMessage = GalvolinString.network_loading_login;
        // The response keeps the plain account and password so it can hand them back in
        // onLoginSuccess.
        setResponse(new LoginResponse(this, account, password));
    }

    /**
     * Whichever of mobile or username the account was not is passed as an empty string.
     */
    protected abstract void onLoginSuccess(String mobile, String username, String password, String userId, String displayName, String loginToken);

    protected abstract void onError(int code, String errorMessage);


}
