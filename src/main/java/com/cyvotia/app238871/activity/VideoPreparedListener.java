package com.cyvotia.app238871.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Starts tracking the video's progress once the video is prepared.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar,
			ProgressDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	public final void onPrepared(MediaPlayer mp) {
		// A new tracker replaces any earlier tracker each time preparing completes; tracking
		// never starts before then.
		this.activity.progressTracker = new VideoProgressTracker(this, this.activity.videoView);
		this.activity.progressTracker.start();
	}

}
