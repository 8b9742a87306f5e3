package com.cyvotia.app238871.cache;

/** Refreshable is used in keeping asynchronous refreshing straight.
 *  If your class calls a method asynchronously, you can use this interface
 *  to ask if the item refreshed.
 */
public interface Refreshable
{
	/** Returns true if this object is ready. */
	public boolean isReady();
}
