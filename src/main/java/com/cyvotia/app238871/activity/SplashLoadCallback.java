/*
 * Receives load callbacks for the splash screen. Errors go to ErrorReporter, and messages and
 * progress are ignored. A result posts the empty message 10001 to the SplashActivity's handler
 * unless cancelled was set first.
 */
package com.cyvotia.app238871.activity;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.listener.ItemListener;

final class SplashLoadCallback implements ItemListener {
    /** Set this to true when cancelled to prevent double-firing */
	boolean cancelled = false;
    final SplashActivity activity;
	
    SplashLoadCallback(SplashActivity activity) {
    	this.activity = activity;
    }

	/**
	 * Only reports the error; no message reaches the handler on this path.
	 */
	public final void onError(Exception e, Integer status) {
        ErrorReporter.reportError(e);
	}

	public final void onMessage(String message) {        
	}

	public final void onProgress(Object item, Integer status) {
	}

	public final void onResult(Object item, Integer status) {
		// SplashTimerThread sets cancelled on timeout, so a late result does not post message
		// 10001.
		if (!cancelled) {
			activity.getHandler().sendEmptyMessage(10001);
    	}
	}
}
