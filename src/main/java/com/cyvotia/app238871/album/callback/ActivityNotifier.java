/*
 * Listener that turns each progress report into an empty message with code 10005 on the hosting
 * activity's handler and forwards errors to ErrorReporter; results and messages are ignored.
 */
package com.cyvotia.app238871.album.callback;

import android.content.Context;

import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;

public final class ActivityNotifier implements ItemListener {
	
	private Context context;
	
	public ActivityNotifier(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onResult(Object result, Integer status) {}

	@Override
	public final void onProgress(Object message, Integer status) {
		// Progress is dropped silently when the context is not a BaseActivity.
		if(context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
		}
	}

	@Override
	public final void onMessage(String message) {}

	@Override
	public final void onError(Exception e, Integer status) {
		ErrorReporter.reportError(e);
	}
}
