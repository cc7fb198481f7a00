/*
 * Builds File paths under the app's private files directory: the directory itself, and named files
 * in its ".certificate" subfolder; nothing is created or checked on disk.
 */
package com.telvalin.lease.util;

import android.content.Context;

import java.io.File;

public class StorageFiles {
    /**
     * 取得应用的数据跟目录
     */
    public static File getFilesRoot(Context context) {
        return new File(context.getFilesDir(), "");
    }

    /**
     * 取得证书文件
     * @param fileName 文件名
     */
    public static File getCertificateFile(Context context, String fileName) {
        return new File(context.getFilesDir() + "/.certificate/", fileName);
    }
}
