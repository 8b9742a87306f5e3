/*
 * Listener for image loads that acts only on progress and errors; results and messages are
 * ignored.
 */
package com.cyvotia.app238871.image.listener;

import android.content.Context;

import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;

public final class ImageCallback implements ItemListener {
	private Context context;
	
	public ImageCallback(Context context){
		this.context = context;
	}

	public void onResult(Object data, Integer status) {}
	
	public void onMessage(String msg) {
	}

	public void onProgress(Object data, Integer status) {
		// Progress becomes empty message 10004 on the activity's handler. A context that is not a
		// BaseActivity gets no notice.
		if ( context instanceof BaseActivity ) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
		}
	}

	public void onError(Exception e, Integer status) {
		ErrorReporter.reportError(e);
	}
}
