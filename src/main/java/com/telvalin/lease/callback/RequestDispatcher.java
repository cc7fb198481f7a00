/*
 * Routes each request by priority to one of two static queues: LOW to one running at most three at
 * once, any other priority to one of five. Cancel finds the queue the same way.
 */
package com.telvalin.lease.callback;

/**
 * 请求分发
 */
public class RequestDispatcher {
	private static final RequestQueue lowPriorityQueue = new RequestQueue(3);
	private static final RequestQueue defaultPriorityQueue = new RequestQueue(5);

	public static void submit(Request request) {
		queueFor(request).enqueue(request);
	}

	public static void cancel(Request request){
		queueFor(request).cancel(request);
	}

	private static RequestQueue queueFor(Request request) {
		if (request.getPriority() == Priority.LOW) {
			return lowPriorityQueue;
		}
		return defaultPriorityQueue;
	}
}
