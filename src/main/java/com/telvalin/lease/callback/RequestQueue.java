/*
 * Limits how many requests run at once. enqueue adds to pending, and dispatch moves requests to
 * running, each on its own new thread, until maxConcurrent is reached. Each finished request frees
 * a slot and dispatches again. enqueue, cancel and onFinished are synchronized on the queue.
 */
package com.telvalin.lease.callback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Iterator;
import java.util.Vector;

/**
 * 请求队列
 */
class RequestQueue {

	private final Vector<Request> pending;
	private final Vector<Request> running;
	private final int maxConcurrent;
	RequestQueue(int maxConcurrent) {
        pending = new Vector<Request>();
        running = new Vector<Request>();
		this.maxConcurrent = maxConcurrent;
	}

	private void dispatch() {
		if (running.size() < maxConcurrent) {
			if (!pending.isEmpty()) {
				Iterator<Request> iterator = pending.iterator();
				while (iterator.hasNext()) {
					Request request = iterator.next();
					iterator.remove();
					running.add(request);
					runRequest(request);
					// For example, with a limit of 3, 2 running and 4 pending, one request starts
					// and the other 3 wait.
					if (running.size() >= maxConcurrent) {
						break;
					}
				}
			}
		}
	}

	private void runRequest(final Request request) {
		new Thread(new Runnable() {
			public void run() {
                try {
					// 确保队列及时释放，故放到finally中
					new HttpWorker(request).run2();
				} catch (Throwable t) {
					ThrowableExtension.printStackTrace(t);
                } finally {
                    onFinished(request);
                }
			}
		}).start();
	}
	
	 private synchronized void onFinished(Request request) {
		 running.remove(request);
		 dispatch();
	}
	 
	synchronized void enqueue(Request request) {
		pending.add(request);
		dispatch();
	}
	
	synchronized void cancel(Request request) {
		 pending.remove(request);
		 running.remove(request);
		 // The request's own cancel sets its flag and disconnects; a running request's thread
		 // still ends in onFinished.
		 request.cancel();
	}
}
