package com.telvalin.lease.facecheck;

/**
 * Result of a FaceCheckClient call, delivered on the main thread.
 */
public interface FaceCheckCallback<T> {
    void onSuccess(T result);

    void onError(FaceCheckError error);
}
