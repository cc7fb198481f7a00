/*
 * Keeps the listeners of one request and calls each of them, in the order added, for start,
 * progress and result events. Every access holds the list's lock, so one slow listener delays the
 * rest.
 */
package com.telvalin.lease.callback;

import java.util.ArrayList;

public abstract class Observable<Response>
{
    /**
     * Listeners are only ever added here, never removed.
     */
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    protected void addListener(Listener<Response> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    void notifyResult(Response response, Result result) {
        synchronized (listeners){
            for (Listener listener : listeners) {
                listener.onResult(this, response, result);
            }
        }
    }

    void notifyProgress(long current, long total) {
        synchronized (listeners){
            for (Listener listener : listeners) {
                listener.onProgress(current, total);
            }
        }
    }

    void notifyStart() {
        synchronized (listeners){
            for (Listener listener : listeners) {
                listener.onStart();
            }
        }
    }
}
