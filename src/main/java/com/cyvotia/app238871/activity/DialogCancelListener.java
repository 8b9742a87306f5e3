/*
 * Finishes the video activity when its dialog is cancelled, so cancelling the dialog closes the
 * whole screen instead of leaving it open.
 */
package com.cyvotia.app238871.activity;

import android.content.DialogInterface;

/**
 * Closes if the dialog is cancelled.
 */
final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final VideoViewActivityNew activity;

	DialogCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
