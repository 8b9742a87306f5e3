package com.cyvotia.app238871.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.util.ErrorDialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewActivityNew activity;
	final ProgressDialog progressDialog;

	/**
	 * Shows an error message when the video fails to play.
	 * @param progressDialog the video's buffering modal.
	 */
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// The buffering dialog is dismissed before the error is shown.
		progressDialog.dismiss();

		ErrorDialogs.showErrorDialog(activity, activity.getText(R.string.video_error_message));
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
