package com.cyvotia.app238871.activity;

import android.content.Intent;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.listener.ItemListener;

/**
 * Starts the given intent and closes the launch activity once loading
 * completes. Errors are reported.
 */
final class FeedLaunchCallback implements ItemListener {
	final FeedLaunchActivity activity;
	final Intent intent;
	
	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Errors do not start the intent or finish, so this screen stays open.
	 */
	public final void onError(Exception e, Integer status) {
		ErrorReporter.reportError(e);
	}

	public final void onMessage(String message) {
		// Do nothing
	}

	public final void onProgress(Object item, Integer status) {
		// Do nothing
	}

    /** When loading completes, start the intent and close this activity. */
	public final void onResult(Object item, Integer status) {
		// The next screen starts before this one finishes; overridePendingTransition(0,0) right
		// after finish suppresses the switch animation.
		activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0,0);
	}
}
