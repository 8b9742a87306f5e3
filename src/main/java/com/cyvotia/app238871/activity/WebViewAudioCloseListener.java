package com.cyvotia.app238871.activity;

import android.view.View;

/**
 * Stops audio playback when clicked while the audio bar is shown.
 */
final class WebViewAudioCloseListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewAudioCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing unless the audio bar is shown, so clicks while it is hidden never stop
	 * playback.
	 */
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.audioPlayer.stop();
		}
	}
}
