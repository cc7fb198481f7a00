// Stand-in for AMap search's AMapException (its result codes): AMap's search needs its servers (see README).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Any other failure. */
    public static final int CODE_AMAP_FAILURE = 1900;

    public AMapException(String message) {
        super(message);
    }
}
