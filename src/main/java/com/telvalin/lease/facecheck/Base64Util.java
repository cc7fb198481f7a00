package com.telvalin.lease.facecheck;

import android.util.Base64;

/**
 * Base64 of image bytes for the face service.
 */
public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
