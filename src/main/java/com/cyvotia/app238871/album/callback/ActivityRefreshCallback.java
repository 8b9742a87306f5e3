/*
 * Listener bound to one BaseActivity: every progress report posts an empty message with code 10002
 * to its handler, errors go to ErrorReporter, and results and messages are ignored.
 */
package com.cyvotia.app238871.album.callback;

import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;

public final class ActivityRefreshCallback implements ItemListener {
	private BaseActivity activity;

	/**
	 * The activity must not be null, as onProgress dereferences it without a check.
	 */
	public ActivityRefreshCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, Integer status) {
	}

	@Override
	public final void onProgress(Object progress, Integer status) {
		// notify the activity
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public final void onError(Exception ex, Integer status) {
		ErrorReporter.reportError(ex);
	}

	@Override
	public final void onMessage(String message) {
		// ignore
	}	
}
