/*
 * Opens the picture-source choice dialog on click; MessagePostageActivity.onCreateDialog builds
 * that dialog under this id.
 */
package com.cyvotia.app238871.messagepostage;

import android.view.View;

final class AttachButtonListener implements View.OnClickListener {

	private final MessagePostageActivity activity;

	AttachButtonListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(MessagePostageActivity.DIALOG_PICTURE_CHOICE);
	}
}
