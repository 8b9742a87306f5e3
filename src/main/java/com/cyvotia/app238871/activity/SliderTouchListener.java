package com.cyvotia.app238871.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app238871.services.LoggerModule;

/** Handles touches on the slider handle. */
final class SliderTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	final Rect rect;

	SliderTouchListener(MainActivity activity, Rect rect) {
		this.activity = activity;
		this.rect = rect;
	}

	/**
	 * Determines if the position for the MotionEvent is within the refresh
	 * button region to trigger its action.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (LoggerModule.getLogger().isDebugEnabled()) {
				LoggerModule.getLogger().debug("Slider touch at ["
						+ (int) event.getRawX() + "," + (int) event.getRawY()
						+ "]");
			}
			// Raw screen coordinates are tested, so rect must hold the refresh button's
			// screen-space bounds.
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (LoggerModule.getLogger().isDebugEnabled()) {
					LoggerModule.getLogger().debug("Refresh touched");
				}
				activity.refreshFeed();
				return true;
			}
		}
		// Other actions, and a down outside rect, are not consumed and pass on to the view.
		return false;
	}

}
