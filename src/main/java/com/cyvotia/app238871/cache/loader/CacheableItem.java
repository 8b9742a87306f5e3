/*
 * Contract for a loadable cache item: a load step that returns a status code, plus a stored
 * status, a readiness flag and an attempt counter.
 */
package com.cyvotia.app238871.cache.loader;

import android.content.Context;

import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.listener.ItemListener;

public interface CacheableItem extends CacheItem {
	// Returns the resulting status code of the load.
	int load(Context context, ItemListener listener);

	void setStatus(int status);

	boolean isReady();

	int getStatus();

	int getAttempts();

	void incrementAttempts();
}
