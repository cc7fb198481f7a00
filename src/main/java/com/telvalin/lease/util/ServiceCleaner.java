package com.telvalin.lease.util;

import com.telvalin.lease.telvalin.net.RequestManager;

/**
 * Stops the background work of the request layer when the main screen goes away.
 */
public class ServiceCleaner {

    private static final ServiceCleaner INSTANCE = new ServiceCleaner();

    public static ServiceCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels every polling timer RequestManager keeps running.
     */
    public void clean() {
        RequestManager.getInstance().cancelAllTimers();
    }
}
