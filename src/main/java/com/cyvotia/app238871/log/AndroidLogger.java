/*
 * Logger that writes to android.util.Log under one fixed tag and filters messages by a numeric
 * level.
 */
package com.cyvotia.app238871.log;

import android.util.Log;

public final class AndroidLogger extends Logger {
	// 1 = debug, 2 = info, 3 = warn, 4 = error
	private int level = 1;
	
	public AndroidLogger() {
		
	}
	
	public boolean isEnabled() {
		// Uses the same test as isDebugEnabled.
		return level <= 1;
	}
	
	public void debug(String msg) {
		// Each method logs only when level is at or below its own threshold. level starts at 1 and
		// only reset assigns it, again to 1, so every message is logged.
		if (level <= 1) {
			Log.d("CyvoTia", msg);
		}
	}
	
	public void error(String msg) {
		if (level <= 4) {
			Log.e("CyvoTia", msg);
		}
	}
	
	public void error(String msg, Throwable t) {
		if (level <= 4) {
			Log.e("CyvoTia", msg, t);
		}
	}
	
	public void info(String msg) {
		if (level <= 2) {
			Log.i("CyvoTia", msg);
		}
	}
	
	public void warn(String msg) {
		if (level <= 3) {
			Log.w("CyvoTia", msg);
		}
	}

	public void warn(String msg, Throwable t) {
		if (level <= 3) {
			Log.w("CyvoTia", msg, t);
		}
	}

	public boolean isDebugEnabled() {
		return level <= 1;
	}

	public boolean isInfoEnabled() {
		return level <= 2;
	}

	public boolean isLoggingEnabled() {
		return level <= 4;
	}

	/** Plain messages log at info level. */
	public void log(String msg) {
		info(msg);
	}

	/** Severe messages log at error level. */
	public void severe(String msg) {
		error(msg);
	}

	public void reset() {
		level = 1;
	}
}
