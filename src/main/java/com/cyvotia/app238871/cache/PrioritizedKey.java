package com.cyvotia.app238871.cache;

/**
 * A key with an accompanying priority for storage in a priority queue.
 */
final class PrioritizedKey implements Comparable
{
	final BaseCache owner;
	Comparable key;
	
	private long timestamp;
	
	/** Orders by timestamp, older keys first; equal timestamps fall back
	 *  to the keys in reverse order. */
	public final int compareTo(Object obj)
	{
		int retval;
		PrioritizedKey other = (PrioritizedKey) obj;
		
		// Owner is not compared, so keys from different caches order by age alone.
		if (other.timestamp > this.timestamp)
			retval = -1;
		else if (other.timestamp < this.timestamp)
			retval = 1;
		else 
			retval = other.key.compareTo(this.key);
		
		return retval;
	}
	
	PrioritizedKey(BaseCache parent, Comparable key, long timestamp)
	{
		owner = parent;
		this.timestamp = timestamp;
		this.key = key;
	}

	/**
	 * Hash and equality use owner and key only, ignoring timestamp, so one key at any age is
	 * equal; owner must not be null.
	 */
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + owner.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
	
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		final PrioritizedKey other = (PrioritizedKey) obj;
		if (!owner.equals(other.owner))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
	
	public final String toString()
	{
		return key.toString();
	}
}
