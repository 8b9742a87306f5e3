package com.cyvotia.app238871.activity;

import android.media.MediaPlayer;

import com.cyvotia.app238871.R;

/**
 * Make sure the video is reset to play button and to the beginning time.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewActivityNew activity;
	
	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mp) {
		// Reset the video image to show the first frame
		// and set the playButton image to 'play'
		this.activity.videoView.seekTo(0);
		// Playback has stopped at the end, so the icon offers play and the next start replays from
		// the first frame.
		this.activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
