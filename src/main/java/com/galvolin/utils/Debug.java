/*
 * Logs throwables as Android warnings under one shared tag.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug {

    private static final String TAG = "Galvolin";

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
