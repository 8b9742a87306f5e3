/*
 * Neutral-button handler for the success and failure dialogs built by
 * MessagePostageActivity.createMessageDialog; it is where a shown failure dialog gets thrown away.
 */
package com.cyvotia.app238871.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	private final MessagePostageActivity activity;

	DialogDismissListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the dialog and removes the failure dialog, so that the next failure is built with its
	 * own code.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.removeDialog(MessagePostageActivity.DIALOG_ID_RESULT_FAILURE);
	}

}
