/*
 * Releases an Android camera, catching any exception from the release and printing its trace so
 * the caller never sees it.
 */
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CameraUtils {
    public static final String TAG = CameraUtils.class.getSimpleName();

    public static void releaseCamera(Camera camera) {
        try {
            // A null camera throws NullPointerException here, which the RuntimeException catch
            // absorbs.
            camera.release();
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
