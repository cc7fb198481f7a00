package com.telvalin.lease.network.upload;

/**
 * 类描述：照片上传的监听
 */
public interface UploadListener {

    /**
     * 开始上传
     */
    void onStart(String position);

    /**
     * 上传进度
     */
    void onProgress(String position, long progress, long max);

    /**
     * 上传完成
     */
    void onFinish(boolean success, String position, UploadResult result);


}
