/*
 * Callbacks FileUploader invokes on its upload thread: start, byte progress, then finish.
 */
package com.telvalin.lease.telvalin.net.upload;

public interface UploadListener {

    void onStart();

    void onProgress(long position, long total);

    void onFinish(final boolean success, UploadResult result);

}
