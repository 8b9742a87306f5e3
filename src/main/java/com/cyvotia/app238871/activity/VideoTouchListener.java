package com.cyvotia.app238871.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch down in the video, show the controls and schedule hiding them.
 */
final class VideoTouchListener implements View.OnTouchListener {
	final VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Each touch down restarts the hide countdown, so controls stay while the user keeps
		// tapping; other actions are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.showControls();
			this.activity.scheduleHide();
		}
		return false; // do not consume the event
	}

}
