/*
 * Posted to the UI thread once buffering is ready: it dismisses the buffering dialog, starts the
 * video, shows the controls with a hide timer, and switches the button to pause.
 */
package com.cyvotia.app238871.activity;

import com.cyvotia.app238871.R;

/**
 * Starts the video and puts the controls in place.
 */
final class VideoStartRunnable implements Runnable {
	final VideoProgressTracker tracker;
	
	VideoStartRunnable(VideoProgressTracker tracker) {
		this.tracker = tracker;
	}

	public final void run() {
		tracker.host.dialog.dismiss();
		tracker.host.activity.videoView.start();
		
		tracker.host.activity.showControls();
		tracker.host.activity.scheduleHide();
		tracker.host.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
