/*
 * Holds the user-facing message texts as constants; the tests compare dialog and error texts
 * against them, so editing a text here changes what those tests expect.
 */
package com.galvolin.utils;

/**
 * The SDK's messages.
 */
public class GalvolinString {

    public static final String network_loading_login = "Logging in…";
    public static final String network_login_password_incorrect = "The password is incorrect.";
    public static final String network_error = "The network is unavailable, please try again.";
    public static final String network_token_invalid = "Your login has expired, please log in again.";
    public static final String network_unknown_error = "The server could not handle the request";
}
