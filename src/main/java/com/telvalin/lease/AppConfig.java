/*
 * Hands out a main-looper Handler, newly created by ApiConfig on every call.
 */
package com.telvalin.lease;

import android.os.Handler;

/**
 * App-wide handles.
 */
public class AppConfig {

    public static Handler getMainHandler() {
        return ApiConfig.getUiHandler2();
    }
}
