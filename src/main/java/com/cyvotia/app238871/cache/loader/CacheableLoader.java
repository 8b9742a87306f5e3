package com.cyvotia.app238871.cache.loader;

import android.content.Context;

import com.cyvotia.app238871.cache.BaseCache;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.services.LoggerModule;

/**
 * Cache of {@link CacheableItem} objects that queues items for loading in the
 * background.
 * <p>
 * Each time an item is queued its attempt counter is incremented; an item that
 * is not loaded is no longer queued once its attempts exceed the maximum.
 * </p>
 */
public class CacheableLoader extends BaseCache {

	private LoadTaskQueue queue;

	private int maxAttempts = 5;

	public CacheableLoader(final Context ctx, final int initialCapacity, final int maxSize) {
		super(ctx, initialCapacity, maxSize);
	}

	@Override
	public void start(final Context ctx) {
		super.start(ctx);
		queue = new LoadTaskQueue();
		queue.start();
	}

	/**
	 * Cancels only the running task; requests already queued stay queued.
	 */
	public final void refresh() {
		if (queue != null) {
			queue.cancelTask();
		}
	}

	/**
	 * Requires start() to have run for items that are not ready, and a non-null listener, which is
	 * always called back. A missing key reports 268435457 with a null item.
	 */
	public final void load(final Comparable key, final ItemListener result) {
		CacheableItem item = (CacheableItem) super.get(key);
		if (item != null) {
			int itemStatus = item.getStatus();
			boolean load = isBypassed();
			if (!load) {
				// For example, status 16777232 masks to 16777216 and counts as loaded.
				boolean loaded = (item.getStatus() & 0x11000000) == 16777216;
				if (!loaded) {
					// With maxAttempts 5 an unloaded item is queued while its attempts are 0 to 5,
					// six times in all; zero or less removes the limit.
					if ((maxAttempts > 0) && (item.getAttempts() > maxAttempts)) {
						LoggerModule.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded"); 
					} else {
						load = true;
					}
				} else {
					load = loaded;
				}
			}
			if (load) {
				// Ready items are answered at once without touching the attempt counter.
				if (item.isReady()) {
					result.onProgress(item, 16777232);
					result.onResult(item, 16777232);
				} else {
					item.incrementAttempts();
					if (queue.isFinished()) {
						LoggerModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					queue.enqueue(new LoadRequest(item, result, context));
				}
			} else {
				// Reached only for an unloaded item past its attempt limit; its current status is
				// reported.
				result.onProgress(item, itemStatus);
				result.onResult(item, itemStatus);
			}
		} else {
			result.onProgress(null, 268435457);
			result.onResult(null, 268435457);
		}
	}

	/**
	 * Subclasses return true to queue items without the loaded and attempt checks.
	 */
	protected boolean isBypassed() {
		return false;
	}

	public final void setMaxAttempts(final int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

}
