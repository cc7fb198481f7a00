package com.telvalin.lease.telvalin.uikit.api;

/**
 * UIKIT初始化状态监听接口
 */
public interface UIKitInitStateListener {
    /**
     * UIKIT初始化完成
     */
    public void onFinish();
}
