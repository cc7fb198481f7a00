/*
 * Two static log helpers; String.valueOf prints a null message as "null", and logMessage always
 * uses the tag "YCK".
 */
package com.telvalin.lease;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtil {

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.d("YCK", String.valueOf(msg));
    }
}
