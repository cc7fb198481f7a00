package com.telvalin.lease;

import android.os.Handler;
import android.os.Looper;

/**
 * Server addresses and SDK settings. Every base URL comes from one setting, the system property
 * "telvalin.server" (read at each call), default http://127.0.0.1:8080.
 */
public class ApiConfig {

    /**
     * Baidu face SDK settings: placeholders, no key or licence is made here.
     */
    public static final String faceApiKey = "YOUR_FACE_API_KEY";
    public static final String faceSecretKey = "YOUR_FACE_SECRET_KEY";
    public static final String faceLicenseName = "YOUR_FACE_LICENSE_NAME";
    public static final String faceLicenseFile = "YOUR_FACE_LICENSE_FILE";

    private static String getServer() {
        return System.getProperty("telvalin.server", "http://127.0.0.1:8080");
    }

    public static String getDefaultUrl() {
        return getServer();
    }

    public static String getServerUrl() {
        return getServer();
    }

    public static String getMessageUrl() {
        return getServer();
    }

    /**
     * Host of the H5 pages (privacy, agreements, reports).
     */
    public static String getNfsUrl() {
        return getServer();
    }

    public static Handler getUiHandler2() {
        return new Handler(Looper.getMainLooper());
    }
}
