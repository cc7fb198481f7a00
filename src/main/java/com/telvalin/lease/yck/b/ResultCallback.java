package com.telvalin.lease.yck.b;

/**
 * Callback interface that accepts
 * a result of any type.
 * */
public interface ResultCallback<T>
{
    /**
     * Called with the received result
     * */
    void onResult(T result);
}
