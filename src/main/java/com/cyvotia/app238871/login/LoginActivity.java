/*
 * Login screen that takes a target URL from its launch intent or saved state, collects a username
 * and password, and shows dialogs for the attempt. The credential watcher enables submit, and the
 * submit listener shows the progress dialog and starts the request. The result callback then
 * stores errorCode here and asks for the outcome dialog, whose message onCreateDialog picks from
 * that code. Fields are package-visible so these helpers can read and write them.
 */
package com.cyvotia.app238871.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity
extends BaseActivity {

	String url;
	
	// when set, the login request goes through the configured HTTP client instead of the default one
	boolean secure;
	
	EditText usernameField;

	EditText passwordField;
	
	Button submitButton;
	
	int errorCode;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a fresh start the URL must arrive as an intent extra; on recreation it comes back
		// from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intentUsedToOpenActivity = getIntent();
			if (intentUsedToOpenActivity.hasExtra("com.cyvotia.app238871.UiExtra.URL")) {
				url = intentUsedToOpenActivity.getStringExtra("com.cyvotia.app238871.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString("com.cyvotia.app238871.UiExtra.URL");
		}
		// A missing or blank URL from either source aborts creation, so later code can assume url
		// holds text.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		// Read once per creation; the submit listener uses it to decide whether to swap in a
		// secure HTTP client.
		secure = SystemManager.getInstance().getConfigManager().getConfig().isSecure();
		setContentView(R.layout.login_activity);
		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submitButton = (Button) findViewById(R.id.login_activity_submission_button);
		CredentialsWatcher credentialsListener = new CredentialsWatcher(this);
		usernameField.addTextChangedListener(credentialsListener);
		passwordField.addTextChangedListener(credentialsListener);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key the intent uses, because on recreation onCreate reads the URL
		// only from the bundle.
		outState.putString("com.cyvotia.app238871.UiExtra.URL", url);
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case DialogType.PROGRESS:
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				break;
			// The message comes from errorCode as it stands when the dialog is first built;
			// callers remove the dialog beforehand so a new code yields a new message.
			case DialogType.OUTCOME:
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setCancelable(false);
				String dialogNotification;
				switch (errorCode) {
					case ErrorCode.INVALID_CREDENTIALS:
						dialogNotification = getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					case ErrorCode.SERVER:
						dialogNotification = getString(R.string.login_activity_server_error_notification);
						break;
					case ErrorCode.SECURE_CONNECTION:
						dialogNotification = getString(R.string.login_activity_secure_connection_error_notification);
						break;
					case ErrorCode.NETWORK:
						dialogNotification = getString(R.string.login_activity_network_error_notification);
						break;
					// Codes outside 1 to 4, including the field's initial 0, fall back to a
					// general message.
					default:
						dialogNotification = getString(R.string.login_activity_general_error_notification);
				}
				alertDialogBuilder
					.setMessage(dialogNotification)
					.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
				dialog = alertDialogBuilder.create();
				break;
			default:
				dialog = null;
		}
		return dialog;
	}
	
	final static class ErrorCode {
		
		final static int INVALID_CREDENTIALS = 1;
		
		final static int SERVER = 2;
		
		final static int SECURE_CONNECTION = 3;
		
		final static int NETWORK = 4;
		
	}
	
	final static class DialogType {
		
		final static int PROGRESS = 0;
		
		final static int OUTCOME = 1;
		
	}
	
}
