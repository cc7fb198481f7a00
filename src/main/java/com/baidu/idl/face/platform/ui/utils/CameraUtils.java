/*
 * Releases an Android camera, catching any exception from the release and passing it to a_2.a so
 * the caller never sees it.
 */
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

import com.google.a.a.a.a.a.a_2;

public class CameraUtils {
    public static final String TAG = CameraUtils.class.getSimpleName();

    public static void releaseCamera(Camera camera) {
        try {
            // A null camera throws NullPointerException here, which the RuntimeException catch
            // absorbs.
            camera.release();
        } catch (RuntimeException e) {
            a_2.a(e);
        } catch (Exception e) {
            a_2.a(e);
        }
    }
}
