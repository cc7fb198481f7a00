/*
 * Only onResult must be implemented; start and progress default to doing nothing.
 */
package com.telvalin.lease.callback;

public interface Listener<Response> {

	default void onStart() {

	}

	default void onProgress(long progress, long total) {

	}

	void onResult(Observable sender,Response response,Result result);
}
