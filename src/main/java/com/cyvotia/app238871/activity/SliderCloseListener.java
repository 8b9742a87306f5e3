/*
 * Recomputes the refresh bounds from the image view into the given rect each time the slider
 * drawer closes, so the rect follows the view's position once the drawer has closed.
 */
package com.cyvotia.app238871.activity;

import android.graphics.Rect;

import com.cyvotia.app238871.ui.CustomImageView;

/** Called when the slider drawer is closed. */
final class SliderCloseListener implements
		android.widget.SlidingDrawer.OnDrawerCloseListener {
	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;

	SliderCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	public final void onDrawerClosed() {
		MainActivity.updateRefreshBounds(this.view, this.rect);
	}

}
