package com.cyvotia.app238871.activity;

import android.graphics.Rect;

import com.cyvotia.app238871.ui.CustomImageView;

/** Updates the refresh bounds when the image view is laid out. */
final class MainSliderLayoutListener implements CustomImageView.OnLayoutListener {
	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;

	MainSliderLayoutListener(MainActivity activity, CustomImageView view,
			Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	/**
	 * The bounds argument is ignored; they are recomputed from the view into the shared rect on
	 * every layout.
	 */
	public final void onLayout(Rect bounds) {
		MainActivity.updateRefreshBounds(view, rect);
	}
}
