/*
 * Callback for a view's new width and height, with the previous ones.
 */
package com.cyvotia.app238871.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	public abstract void onSizeChanged(View v, int w, int h, int oldw, int oldh);
}
