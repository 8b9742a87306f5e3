/*
 * Recomputes the refresh bounds from the image view into the given rect each time the slider
 * drawer opens, so the rect follows the view's position once the drawer has opened.
 */
package com.cyvotia.app238871.activity;

import android.graphics.Rect;

import com.cyvotia.app238871.ui.CustomImageView;

/** Called when the slider drawer is opened. */
final class SliderOpenListener implements
		android.widget.SlidingDrawer.OnDrawerOpenListener {
	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;

	SliderOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	public final void onDrawerOpened() {
		MainActivity.updateRefreshBounds(this.view, this.rect);
	}

}
