package com.cyvotia.app238871.login;

import android.content.Intent;

import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.activity.MainActivity;

/**
 * Runs on the UI thread after LoginTask finishes.
 */
final class LoginResultCallback
implements ResultCallback {
	
	final SubmitClickListener submitListener;
	
	LoginResultCallback(final SubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}
	
	public final void onDone() {
		Intent mainActivityLaunchIntent = new Intent(submitListener.activity, MainActivity.class);
		mainActivityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		submitListener.activity.startActivity(mainActivityLaunchIntent);
		submitListener.activity.finish();
		// Called after finish, together with the no-animation flag, so the switch to MainActivity
		// shows no transition.
		submitListener.activity.overridePendingTransition(0, 0);
	}
	
	public final void onFail(final int errorCode) {
		if (errorCode == LoginActivity.ErrorCode.INVALID_CREDENTIALS) {
			// Clearing the password fires the watcher, which disables submit until a new password
			// is typed.
			submitListener.activity.passwordField.setText("");
		}
		submitListener.activity.errorCode = errorCode;
		// The progress dialog is removed before the outcome dialog is shown, so the two never
		// overlap; an earlier outcome dialog goes too, so this one is built with this error.
		submitListener.activity.removeDialog(LoginActivity.DialogType.PROGRESS);
		submitListener.activity.removeDialog(LoginActivity.DialogType.OUTCOME);
		submitListener.activity.showDialog(LoginActivity.DialogType.OUTCOME);
	}
}
