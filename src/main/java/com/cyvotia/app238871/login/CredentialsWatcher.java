/*
 * Keeps the login activity's submit button enabled only while both the username and password
 * fields hold text other than whitespace. One instance is registered on both fields. On every
 * change it rereads both fields, and it ignores the two earlier change callbacks.
 */
package com.cyvotia.app238871.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher
implements TextWatcher {
	
	final LoginActivity activity;
	
	CredentialsWatcher(final LoginActivity activity) {
		this.activity = activity;
	}
	
	public final void afterTextChanged(final Editable s) {
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
	
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		return;
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}
	
}
