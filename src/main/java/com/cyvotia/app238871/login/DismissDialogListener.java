package com.cyvotia.app238871.login;

import android.content.DialogInterface;

final class DismissDialogListener
implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	DismissDialogListener(final LoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Closes and removes the dialog, so that the next outcome is built with its own code, leaving
	 * the login screen open for another attempt.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.removeDialog(LoginActivity.DialogType.OUTCOME);
	}
	
}
