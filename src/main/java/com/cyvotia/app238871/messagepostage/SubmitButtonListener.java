/*
 * Starts a message submission when the submit button is clicked: shows the progress dialog, then
 * builds and runs a SubmitMessageTask with the current text and attachment.
 */
package com.cyvotia.app238871.messagepostage;

import android.view.View;

import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.util.NetworkUtils;

final class SubmitButtonListener implements View.OnClickListener {

	/**
	 * Package-visible because SubmitResultCallback reaches the activity through this listener.
	 */
	final MessagePostageActivity activity;

	SubmitButtonListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		final ResultCallback callback = new SubmitResultCallback(this);
		// Shown before the task starts, so the non-cancelable dialog covers the screen for the
		// whole request.
		activity.showDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
		final String messageText = activity.messageTextEditor.getText().toString();
		final SubmitMessageTask task = new SubmitMessageTask(activity.url, messageText,
				activity.attachmentFile, callback);
		// Must come before execute, since doInBackground reads the client field; without it the
		// task keeps its DefaultHttpClient.
		if (activity.useCustomHttpClient)
			task.setHttpClient(NetworkUtils.createHttpClient());
		task.execute();
	}
}
