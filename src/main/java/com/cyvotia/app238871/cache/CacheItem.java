package com.cyvotia.app238871.cache;

import android.content.Context;

/**
 * CacheItem represents an item in the memory cache or
 * in a file based cache.  CacheItem instances know
 * how to refresh themselves.
 */
public interface CacheItem
{
	/** Returns true if this item has valid data. */
	public boolean isValid(Context context);
	
	/** Tells the item to refresh itself.
	* @param force Forces the item to refresh itself, even if it is good.
	*/
	public boolean refresh(Context context, boolean force);

	/** Returns the size of the item's stored data in bytes. */
	public long getSize(Context context);
	
	/** Returns a uniqueID for this item. */
	public Comparable getKey();

	/** Returns true if the item is not suitable for treating as valid. */
	public boolean isStale(Context context);
}
