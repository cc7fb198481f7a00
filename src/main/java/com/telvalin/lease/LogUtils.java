/*
 * Static helpers for the error, verbose, info and debug levels of Log, with the fixed tag "YCK"
 * when no tag is passed. String.valueOf turns a null message into the text "null", so no call
 * fails on a null message.
 */
package com.telvalin.lease;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "YCK";

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        // Same output as logDebug: debug level, tag "YCK".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        // Logs at info level, not debug.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void reportException(Throwable t, String msg) {
        // Error level with the stack trace attached; nothing is sent beyond the log.
        Log.e(TAG, String.valueOf(msg), t);
    }
}
