package com.cyvotia.app238871.cache;

/**
 * An entry of the cache holding an item, its key and its expiry.
 */
final class CacheEntry
{
	/** Time in ms from January 1, 1970 */
	long expiresAt;
	long duration;
	final BaseCache owner;
	private boolean expired;
	private CacheItem item;
	private Comparable key;
	
	
	public CacheEntry(BaseCache parent, CacheItem item, Comparable key, long ttl)
	{
		owner = parent;
		expired = false;
		this.item = item;
		this.key = key;
		duration = ttl;
		// Positive ttl is a duration from now: 60000 at now=1,000,000 gives 1,060,000. If
		// now+ttl would overflow, ttl becomes the expiry itself.
		if (ttl > 0L) {
			long now = System.currentTimeMillis();
			if (ttl < Long.MAX_VALUE - now)
				expiresAt = now + ttl;
			else
				expiresAt = ttl;
		}
		else
		{
			// Zero or negative marks it expired at once; expiresAt stays 0.
			expired = true;
		}
	}
	
	public final long getExpiresAt()
	{
		return expiresAt;
	}
	
	public final long getDuration()
	{
		return duration;
	}
	
	public final CacheItem getItem()
	{
		return item;
	}
	
	public final Comparable getKey()
	{
		return key;
	}

	/**
	 * Equality and hash follow the item, not key or expiry: another entry is equal when its item is.
	 */
	public final boolean equals(Object obj)
	{
		return item.equals(obj instanceof CacheEntry ? ((CacheEntry) obj).item : obj);
	}
	
	public final int hashCode()
	{
		return item.hashCode();
	}

	public final String toString()
	{
		return item.toString();
	}
	
	public final boolean isExpired()
	{
		return expired;
	}
	
	public final void setExpired(boolean expired)
	{
		this.expired = expired;
	}
}
