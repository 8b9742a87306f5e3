/*
 * Contract for objects that carry a single int of status flags.
 */
package com.cyvotia.app238871.loader;

public interface FlagHolder {
	
	public void setFlags(int flags);

	public int getFlags();
}
