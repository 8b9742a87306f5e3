package com.cyvotia.app238871.cache;

/** An ItemFactory creates CacheItem instances for a given ID.
 */
public interface ItemFactory
{
	/**
	 * @param uniqueID
	 * @return CacheItem with the specified uniqueID.
	 */
	public CacheItem createItem(Comparable uniqueID);
}
