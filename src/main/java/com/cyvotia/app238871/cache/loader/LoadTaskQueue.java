/*
 * Feeds queued LoadRequests to a daemon QueueWorker thread, which runs them one LoadTask at a
 * time. The package-private fields are shared with that worker. start() must run before enqueue(),
 * because enqueue() locks on the worker that start() creates.
 */
package com.cyvotia.app238871.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue {

	private QueueWorker worker;

	boolean running = false;
	
	LoadTask task;

	ConcurrentLinkedQueue queue;

	boolean finished = false;
	
	public LoadTaskQueue() {
		super();
		queue = new ConcurrentLinkedQueue();
	}

	public final boolean enqueue(final LoadRequest request) {
		synchronized (worker) {
			boolean added = queue.add(request);
			worker.notifyAll();
			return added;
		}
	}

	public final void start() {
		if (running) {
			// A restart clears pending requests, cancels the current task and wakes the old worker
			// so its loop can see running as false and end.
			synchronized (worker) {
				running = false;
				queue.clear();
				cancelTask();
				worker.notifyAll();
			}
		} 
		worker = new QueueWorker(this);
		worker.setDaemon(true);
		worker.start();
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void cancelTask() {
		if (task != null) {
			task.cancel(true);
		}
	}
}
