package com.cyvotia.app238871.activity;

import android.view.View;

/**
 * Handles clicks on the back image view. Invokes onBackPressed.
 */
final class BackClickListener implements View.OnClickListener {
	final VideoViewActivityNew activity;

	BackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Check the controls are visible.
		if (activity.controlsVisible) {
			// Taps while the controls are hidden do nothing, so an unseen button cannot close the
			// screen.
			activity.onBackPressed();
		}
	}

}
