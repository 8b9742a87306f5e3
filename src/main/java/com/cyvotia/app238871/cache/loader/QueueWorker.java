package com.cyvotia.app238871.cache.loader;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app238871.logging.ErrorReporter;

final class QueueWorker extends Thread {

	final LoadTaskQueue owner;

	public QueueWorker(final LoadTaskQueue owner) {
		super("CacheableLoadDataTaskQueue");
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.running = true;
		owner.finished = false;
		while (owner.running) {
			while (!owner.queue.isEmpty()) {
				LoadRequest request = (LoadRequest) owner.queue.poll();
				owner.task = new LoadTask();
				owner.task.execute(new LoadRequest[] {request});
				try {
					// get() blocks until the task finishes, so requests run one at a time in queue
					// order.
					owner.task.get();
				} catch (InterruptedException e) {
					//NOPMD don't care if aborted
				} catch (CancellationException e) {
					//NOPMD don't care if cancelled
				} catch (ExecutionException e) {
					ErrorReporter.reportError(e);
				} catch (Exception e) {
					ErrorReporter.reportError(e);
				}
			}
			if (owner.running) {
				synchronized (this) {
					// Re-checked under the lock that start() and enqueue() hold, so neither a stop
					// nor a request is missed just before waiting.
					if (owner.running && owner.queue.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException e) {
							//NOPMD just break it
						}
					}
				}
			}
		}
		// Lets CacheableLoader see that this worker has exited and start a new one.
		owner.finished = true;
	}
}
