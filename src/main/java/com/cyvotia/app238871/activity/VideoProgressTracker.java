/*
 * Mirrors video progress and buffering onto the prepared listener's seek bar, and posts either the
 * start of playback or a buffering message to the UI thread.
 */
package com.cyvotia.app238871.activity;

import android.widget.VideoView;

import com.cyvotia.app238871.media.video.VideoProgressThread;
import com.cyvotia.app238871.services.LoggerModule;

final class VideoProgressTracker extends VideoProgressThread {
	final VideoPreparedListener host;
	
	VideoProgressTracker(VideoPreparedListener host, VideoView videoView) {
			super(videoView);
			this.host = host;
	}
	

	public void onProgress(float progress) {
		int seek = (int) (this.host.seekBar.getMax() * progress);
		this.host.seekBar.setProgress(seek);
	}

	public void onBufferUpdate(float bufferPercent) {
		LoggerModule.getLogger().info("Video buffer at " + bufferPercent);

		// Starts playback once: while not yet ready, either the activity's stored percentage is
		// zero or less or this update exceeds 10 percent.
		if (!this.host.activity.bufferReady
				&& (this.host.activity.bufferPercent <= 0.0F || bufferPercent > 10.0F)) {
			this.host.activity.markBufferReady();
			Runnable startRunnable = new VideoStartRunnable(this);
			this.host.activity.runOnUiThread(startRunnable);
		} else {
			// Scaled against the 10 percent start threshold, e.g. 4 percent buffered shows as 40%.
			float buffered = bufferPercent / 10.0F * 100.0F;
			Runnable messageRunnable = new BufferingMessageRunnable(this, buffered);
			this.host.activity.runOnUiThread(messageRunnable);
		}

		// bufferPercent is on a 0-100 scale here, e.g. 50 on a max of 1000 gives 500.
		int seek = (int) (this.host.seekBar.getMax() * (bufferPercent / 100.0F));
		this.host.seekBar.setSecondaryProgress(seek);
	}
}
