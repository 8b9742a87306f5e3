/*
 * Starts a login attempt on click: shows the progress dialog, reads the current field values and
 * runs a LoginTask whose callback reports back to the activity. When the activity's secure flag is
 * set, the task's HTTP client is replaced before execute.
 */
package com.cyvotia.app238871.login;

import android.view.View;

import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.util.NetworkUtils;

final class SubmitClickListener
implements View.OnClickListener {

	final LoginActivity activity;

	SubmitClickListener(final LoginActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final View v) {
		ResultCallback callback = new LoginResultCallback(this);
		activity.showDialog(LoginActivity.DialogType.PROGRESS);
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		LoginTask task = new LoginTask(activity.url, username, password, callback);
		if (activity.secure) {
			task.setHttpClient(NetworkUtils.createSecureHttpClient());
		}
		task.execute();
	}
	
}
