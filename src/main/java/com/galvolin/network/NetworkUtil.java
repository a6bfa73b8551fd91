/*
 * Reads the server address from the run config and maps a result code to a message string for the
 * user.
 */
package com.galvolin.network;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.utils.GalvolinString;

public class NetworkUtil {

    /** The platform server's address, from the run config. */
    public static String getServerAddress() {
        return GalvolinRunConfig.getInstance().getServerAddress();
    }

    public static String getCommonErrorMessage(int code) {
        switch (code) {
            case Result.ERROR:
                return GalvolinString.network_error;
            case -101:
                return GalvolinString.network_token_invalid;
            default:
                // Any other code is appended to the unknown-error text, so 7 gives that text
                // followed by " (7).".
                return GalvolinString.network_unknown_error + " (" + code + ").";
        }
    }
}
