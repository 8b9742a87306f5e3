package com.cyvotia.app238871.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.links.LinkAction;

/**
 * Shows the audio bar and starts playback of the entry's audio.
 */
final class AudioUrlLoadCallback implements LinkAction {
	final WebViewActivity activity;

	AudioUrlLoadCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The url argument is not used; the entry's playable audio URL is compared with the player's
	 * current one.
	 */
	public final void handle(String url) {
		activity.showAudioBar();

		// Only the same audio already playing is left alone; a different or null current URL
		// restarts playback from zero.
		boolean playing = activity.audioPlayer.isPlaying();
		String currentUrl = activity.audioPlayer.getCurrentUrl();

		// whether the entry's audio differs from the current one
		boolean newAudio = (currentUrl == null || !activity.entry.getPlayableAudioUrl().equals(currentUrl));

		// stop playback if another audio is playing
		if (playing && newAudio) {
			activity.audioPlayer.stop();
		}

		// if not playing or a new audio
		if (!(playing && !newAudio)) {
			// reset UI
			View audioPlayer = activity.findViewById(R.id.audio_player);
			ImageView imgBtnPlay = (ImageView) audioPlayer
					.findViewById(R.id.audiobar_play);
			ImageView imgBtnPause = (ImageView) audioPlayer
					.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) audioPlayer
					.findViewById(R.id.audiobar_spinner);

			// Only the spinner is left visible while playback starts again.
			spinner.setVisibility(View.VISIBLE);
			imgBtnPlay.setVisibility(View.GONE);
			imgBtnPause.setVisibility(View.GONE);

			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);

			activity.audioPlayer.play();
		}
	}
}
