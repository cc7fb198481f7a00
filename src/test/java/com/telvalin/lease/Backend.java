package com.telvalin.lease;

import com.telvalin.lease.backend.BackendServer;

import java.io.IOException;

/**
 * Starts the backend stand-in once, on a free loopback port, and points the app's one server
 * setting at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("telvalin.server", server.getBaseUrl());
        return server;
    }
}
