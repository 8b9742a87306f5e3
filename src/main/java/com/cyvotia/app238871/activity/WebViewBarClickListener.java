package com.cyvotia.app238871.activity;

import android.view.View;

/**
 * "Clicking" the audio bar hides it while it is shown.
 */
final class WebViewBarClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewBarClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clicks while the bar is already hidden are ignored; hideAudioBar runs only when it is shown.
	 */
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.hideAudioBar();
		}
	}

}
