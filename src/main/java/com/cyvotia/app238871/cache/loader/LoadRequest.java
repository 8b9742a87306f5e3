/*
 * Bundles the item to load, the listener to notify and the Context to load with, so that one
 * queued load carries everything it needs.
 */
package com.cyvotia.app238871.cache.loader;

import android.content.Context;

import com.cyvotia.app238871.listener.ItemListener;

public final class LoadRequest {
	private ItemListener listener;

	private CacheableItem item;

	private Context context;
	
	/**
	 * Leaves item, listener and context null, so the getters return null.
	 */
	public LoadRequest() {
		super();
	}

	public LoadRequest(final CacheableItem item, final ItemListener listener, final Context ctx) {
		this();
		this.listener = listener;
		this.item = item;
		this.context = ctx;
	}

	public final ItemListener getListener() {
		return listener;
	}

	public final CacheableItem getItem() {
		return item;
	}

	public final Context getContext() {
		return context;
	}
}
