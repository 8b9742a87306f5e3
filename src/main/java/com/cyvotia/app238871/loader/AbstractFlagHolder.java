/*
 * Holds one int of status flags behind FlagHolder, starting from a fixed initial value.
 */
package com.cyvotia.app238871.loader;

public abstract class AbstractFlagHolder
implements FlagHolder {
	
    // initial status flags
    protected int flags = 268435456;
    
	public final int getFlags() {
		return flags;
	}
	
	public final void setFlags(final int flags) {
		this.flags = flags;
	}
	
}
