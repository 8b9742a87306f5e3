package com.cyvotia.app238871.activity;

import android.widget.SeekBar;

/**
 * If the seekbar position has been changed, then move the video to match it.
 * If the controls are visible, and the video is playing when the slider moved,
 * then resume progress tracking and schedule for hiding.
 */
final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoViewActivityNew activity; 
	
	VideoSeekBarListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		// The hide timer stops while dragging so the controls cannot vanish under the finger.
		this.activity.cancelHideTimer();
		if (this.activity.controlsVisible) {
			if (this.activity.videoView.isPlaying()) {
				this.activity.progressTracker.pause();
			}
		}
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (this.activity.controlsVisible) {
			int currentPosition = seekBar.getProgress();

			int total = this.activity.videoView.getDuration();
			// Bar position maps linearly to time: progress 500 of max 1000 on a 60000 ms video
			// seeks to 30000 ms.
			int moveTo = (int) (((float) currentPosition / seekBar.getMax()) * total);

			this.activity.videoView.seekTo(moveTo);

			if (this.activity.videoView.isPlaying()) {
				this.activity.progressTracker.resumeTracking();
			}

			// The hide timer is restarted only here, and only when the controls are visible.
			this.activity.scheduleHide();
		}
	}
}
