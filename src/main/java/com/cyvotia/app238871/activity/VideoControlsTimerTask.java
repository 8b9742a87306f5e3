package com.cyvotia.app238871.activity;

import java.util.TimerTask;

/**
 * Hides the video controls when the timer fires.
 */
final class VideoControlsTimerTask extends TimerTask {
	final VideoViewActivityNew activity;
	
	VideoControlsTimerTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * Timer threads must not touch views, so hiding is posted to the UI thread.
	 */
	public final void run() {
		// Make sure running on UI thread
		activity.runOnUiThread(new VideoControlsTimerRunnable(this));
	}
}
