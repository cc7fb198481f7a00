// Small working replacement of kevin.crop's BitmapLoadUtils (library not served): a(closeable) closes quietly.
package com.kevin.crop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
