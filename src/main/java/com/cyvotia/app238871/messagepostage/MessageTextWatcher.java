/*
 * Enables the submit button only while the message text holds a non-space character, matching the
 * blank-message check in the SubmitMessageTask constructor.
 */
package com.cyvotia.app238871.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	private final MessagePostageActivity activity;

	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable newEditable) {
		final String newTextContent = newEditable.toString();
		// Trimming makes text such as three spaces count as empty, so the button is disabled for
		// it.
		if (newTextContent == null || newTextContent.trim().length() == 0)
			this.activity.submitButton.setEnabled(false);
		else
			this.activity.submitButton.setEnabled(true);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
