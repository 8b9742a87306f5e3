package com.cyvotia.app238871.activity;

import android.view.View;

import com.cyvotia.app238871.R;

/**
 * Handle clicks on the play/pause image view. Also updates the image icon to the
 * correct button to allow proper UI feedback.
 */
final class PlayPauseClickListener implements View.OnClickListener {
	final VideoViewActivityNew activity;

	PlayPauseClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Check the buffer is loaded and the controls are visible!
		if (activity.controlsVisible && activity.bufferReady) {
			// Ignored while controls are hidden or buffering is not ready. The icon shows what the
			// next click will do.
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				this.activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				this.activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
