/*
 * Holds CacheItems in a HashMap by key, while a PriorityQueue of PrioritizedKeys decides which key
 * eviction takes next. Every put runs through load, which re-queues the key with a fresh nanoTime
 * stamp and stores a new CacheEntry with the default TTL. It then evicts from the queue head while
 * isFull holds. Reads call reapIfDue, which at most once per reapCycle drops entries marked
 * expired or past their expiry time. Eviction and reaping share remove, which asks the dropped
 * item to refresh with force.
 */
package com.cyvotia.app238871.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Memory cache of {@link CacheItem}s by key. Entries expire after the default TTL and are dropped
 * by the reap cycle; when the cache is full the oldest key goes first. A dropped item is told to
 * refresh itself with force, which removes its files.
 */
public class BaseCache {
	protected Context context;

	private final Map entries;
	private final PriorityQueue order = new PriorityQueue();
	/** Most entries kept; zero or less for no limit. */
	private final int maxSize;
	/** Most bytes kept, summed from the items' sizes; zero or less for no limit. */
	private long maxCapacityBytes;
	private long defaultTtl;
	/** Milliseconds between reaps of expired entries; zero or less for none. */
	private long reapCycle;
	private long lastReap;
	private boolean paused;
	private ItemFactory itemFactory;

	public BaseCache(final Context context, final int initialCapacity, final int maxSize) {
		this.context = context;
		// HashMap rejects a negative initial capacity, so the size is raised to at least 1.
		this.entries = new HashMap(Math.max(initialCapacity, 1));
		this.maxSize = maxSize;
	}

	public void start(final Context context) {
		this.context = context;
		// Restarting the clock puts the first reap a full reapCycle after start.
		lastReap = System.currentTimeMillis();
	}

	public void init(final Context context) {
		start(context);
	}

	/**
	 * The item of the key, null for a null key. On a miss the item factory, when one is set,
	 * creates the item and the cache keeps it.
	 */
	public synchronized CacheItem get(final Comparable key) {
		if (key == null) {
			return null;
		}
		reapIfDue();
		final CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry != null) {
			return entry.getItem();
		}
		if (itemFactory == null) {
			return null;
		}
		final CacheItem item = itemFactory.createItem(key);
		// A created item goes through put like any other, so it can push older entries out.
		put(key, item);
		return item;
	}

	/**
	 * Keeps the item under the key through load, so an override of load sees every item kept.
	 */
	public synchronized void put(final Comparable key, final CacheItem item) {
		load(key, item);
	}

	/**
	 * Keeps the item under the key.
	 */
	@SuppressWarnings("unchecked")
	public synchronized boolean load(final Comparable key, final CacheItem item) {
		final PrioritizedKey prioritizedKey = new PrioritizedKey(this, key, System.nanoTime());
		order.remove(prioritizedKey);
		order.add(prioritizedKey);
		// A repeated key gets a new entry, so its TTL starts over.
		entries.put(key, new CacheEntry(this, item, key, defaultTtl));
		// isFull is false with one entry, so the loop always ends with at least one entry kept.
		// With maxSize 2, a third key gives size 3, one key is removed, and the size is 2 again.
		while (isFull()) {
			remove(((PrioritizedKey) order.peek()).key);
		}
		return true;
	}

	public synchronized Set keys() {
		return new HashSet(entries.keySet());
	}

	public synchronized void clear() {
		entries.clear();
		order.clear();
	}

	public final void setItemFactory(final ItemFactory itemFactory) {
		this.itemFactory = itemFactory;
	}

	public final void setDefaultTtl(final long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final void setMaxCapacityBytes(final long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setReapCycle(final long reapCycle) {
		this.reapCycle = reapCycle;
	}

	/** Stops reaping until resume. */
	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void resume() {
		paused = false;
	}

	private boolean isFull() {
		if (entries.size() <= 1) {
			return false;
		}
		if (maxSize > 0 && entries.size() > maxSize) {
			return true;
		}
		if (maxCapacityBytes > 0) {
			long bytes = 0;
			// Sizes are summed anew on every check, so with a byte limit set each put costs a pass
			// over all entries.
			for (Iterator it = entries.values().iterator(); it.hasNext();) {
				bytes += ((CacheEntry) it.next()).getItem().getSize(context);
			}
			return bytes > maxCapacityBytes;
		}
		return false;
	}

	private void reapIfDue() {
		final long now = System.currentTimeMillis();
		if (paused || reapCycle <= 0 || now - lastReap < reapCycle) {
			return;
		}
		lastReap = now;
		// Iterating a copy of the keys lets remove change the map mid-loop without a
		// ConcurrentModificationException.
		for (Iterator it = keys().iterator(); it.hasNext();) {
			final Comparable key = (Comparable) it.next();
			final CacheEntry entry = (CacheEntry) entries.get(key);
			if (entry.isExpired() || entry.getExpiresAt() <= now) {
				entry.setExpired(true);
				remove(key);
			}
		}
	}

	private void remove(final Comparable key) {
		order.remove(new PrioritizedKey(this, key, 0L));
		final CacheEntry entry = (CacheEntry) entries.remove(key);
		if (entry != null) {
			entry.getItem().refresh(context, true);
		}
	}
}
