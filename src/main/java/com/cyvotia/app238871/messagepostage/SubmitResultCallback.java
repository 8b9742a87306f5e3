/*
 * Turns the task result into UI changes on the activity reached through the submit listener: on
 * success it clears the form, on failure it stores the code and shows the failure dialog.
 */
package com.cyvotia.app238871.messagepostage;

import android.view.View;

import com.cyvotia.app238871.ResultCallback;

final class SubmitResultCallback implements ResultCallback {

	private final SubmitButtonListener submitListener;

	SubmitResultCallback(SubmitButtonListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public final void onDone() {
		// Removed, not just dismissed, so a later submission gets a freshly built progress dialog.
		submitListener.activity
				.removeDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
		submitListener.activity
				.showDialog(MessagePostageActivity.DIALOG_ID_RESULT_SUCCESS);
		// Clearing the text fires MessageTextWatcher, which disables the submit button.
		submitListener.activity.messageTextEditor.setText("");
		submitListener.activity.attachmentFile = null;
		submitListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onFail(int errorCode) {
		// Stored first, because building the failure dialog in onCreateDialog reads this field.
		submitListener.activity.errorCode = errorCode;
		submitListener.activity
				.removeDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
		submitListener.activity
				.showDialog(MessagePostageActivity.DIALOG_ID_RESULT_FAILURE);
	}
}
