/*
 * Screen for composing a text message with an optional picture and posting it to a URL passed in
 * by the starting intent. onCreate reads or restores the URL and attachment path, picks the camera
 * output file and wires the listeners: the text watcher toggles the submit button, the attach
 * button opens the source dialog, and the submit button starts a SubmitMessageTask. Results from
 * the picker or camera set attachmentFile. The task's callback swaps the progress dialog for a
 * success or failure dialog, passing the failure kind through the shared errorCode field.
 */
package com.cyvotia.app238871.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.transport.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	static {
		// Runs once when the class loads, before any instance calls
		// ExternalFilesSupport.isExternalFilesSupported in onCreate.
		ExternalFilesSupport.checkSupport();
	}

	/**
	 * A request code for capturing a picture with the system-invoked camera.
	 */
	static final int ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE = 0;
	/**
	 * A request code for picking an image file with the system-invoked image
	 * file picker.
	 */
	static final int ACTIVITY_RESULT_IMAGE_FILE_PICK = 1;
	/**
	 * An ID of a progress dialog shown when sending a message through HTTP
	 */
	static final int DIALOG_ID_PROGRESS = 3;
	/**
	 * An ID of an image file choice dialog.
	 */
	static final int DIALOG_PICTURE_CHOICE = 2;
	/**
	 * An ID of a dialog shown when a message was sent successfully.
	 */
	static final int DIALOG_ID_RESULT_SUCCESS = 4;
	/**
	 * An ID of a dialog shown when message sending process failed.
	 */
	static final int DIALOG_ID_RESULT_FAILURE = 5;
	/**
	 * Last registered (and unhandled) error code which can be used to show a
	 * corresponding dialog.
	 */
	int errorCode;
	/**
	 * A file to which the camera writes a captured picture.
	 */
	File cameraPictureFile;
	/**
	 * An initial URL retrieved from the inbound intent which defines the
	 * endpoint for messages.
	 */
	String url;
	/**
	 * A file of the attachment picture.
	 */
	File attachmentFile;
	/**
	 * An indicator of whether a custom HTTP client is used for message
	 * submission.
	 */
	boolean useCustomHttpClient;

	/**
	 * A back reference to the text editor containing the text content of a
	 * message.
	 */
	EditText messageTextEditor;
	/**
	 * Attachment button
	 */
	private Button attachmentButton;
	/**
	 * A view, the visibility of which indicates whether a message has
	 * attachment.
	 */
	ImageView attachmentIndicator;
	/**
	 * A submission button.
	 */
	Button submitButton;
	/**
	 * A name of the extra that stores the address of the application server
	 * that is an endpoint for messages.
	 */
	static final String EXTRA_ADDRESS = "com.cyvotia.app238871.UiExtra.URL";
	/**
	 * A name of the bundle item that stores the path of the attachment
	 * picture file.
	 */
	private static final String BUNDLE_ATTACHMENT_FILE_PATH = "attachment_picture_file_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh launch, so the URL must come from the intent; after
		// recreation it comes from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			if (intent.hasExtra(EXTRA_ADDRESS))
				url = intent.getStringExtra(EXTRA_ADDRESS);
			else
				throw new InvalidParameterException();
		} else {
			url = savedInstanceState.getString(EXTRA_ADDRESS);
			final String filePath = savedInstanceState
					.getString(BUNDLE_ATTACHMENT_FILE_PATH);
			if (filePath != null)
				attachmentFile = new File(filePath);
		}
		// Checked after both branches, so a blank intent extra and a bundle lacking the URL are
		// both rejected.
		if (url == null || url.trim().length() == 0)
			throw new InvalidParameterException();

		// Read once per creation; SubmitButtonListener uses this flag to decide whether the task
		// gets a client from NetworkUtils.createHttpClient.
		useCustomHttpClient = SystemManager.getInstance().getConfigManager()
				.getConfig().isAllowUntrustedSsl();

		// Both branches name the same file, camera_picture.jpg, so each capture overwrites the
		// last one.
		if (ExternalFilesSupport.isExternalFilesSupported())
			cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		else
			cameraPictureFile = new File(new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/", getPackageName())), "camera_picture.jpg");

		setContentView(R.layout.message_postage_activity);

		messageTextEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		// an attachment restored from the saved state is shown as one
		if (attachmentFile != null)
			attachmentIndicator.setVisibility(View.VISIBLE);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		// The watcher only reacts to later edits, so the submit button keeps its layout state
		// until the text first changes.
		messageTextEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachButtonListener(this));
		submitButton.setOnClickListener(new SubmitButtonListener(this));
	}

	/**
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// EXTRA_ADDRESS doubles as the bundle key, which is the key onCreate reads back.
		outState.putString(EXTRA_ADDRESS, url);
		// No path is stored when there is no attachment, so onCreate then leaves attachmentFile
		// null.
		if (attachmentFile != null)
			outState.putString(BUNDLE_ATTACHMENT_FILE_PATH,
					attachmentFile.getPath());
	}

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero resource ids turn off the exit animation for this screen.
		overridePendingTransition(0, 0);
	}

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids not handled below give null, so showDialog with an unknown id shows nothing.
		Dialog result = null;

		switch (id) {

		case DIALOG_PICTURE_CHOICE:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String galleryOption = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			final CharSequence[] items = new CharSequence[] {
					galleryOption,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
			// Cancelable, so backing out of the choice simply leaves the attachment as it is.
			builder.setCancelable(true).setTitle(
					getString(R.string.message_postage_activity_attachment_dialog_title));
			builder.setItems(items, new AttachmentSourceListener(this, items,
					galleryOption)); // attach the dialog item
										// listener
			result = builder.create();
			break;

		case DIALOG_ID_PROGRESS:
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			// Not cancelable: the user cannot close it while the task runs; SubmitResultCallback
			// removes it when the task ends.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			result = progressDialog;
			break;

		case DIALOG_ID_RESULT_SUCCESS:
			result = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
			break;

		// The message is fixed from errorCode when the dialog is first built;
		// DialogDismissListener removes the dialog so the next failure builds a new one. Example:
		// errorCode 4 gives the missing-picture text, while 0 or 7 fall to the general text.
		case DIALOG_ID_RESULT_FAILURE:
			String message;
			switch (errorCode) {
			case 1:
				message = getString(R.string.message_postage_activity_server_error_notification);
				break;

			case 2:
				message = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;

			case 3:
				message = getString(R.string.message_postage_activity_network_error_notification);
				break;

			case 4:
				message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;

			default:
				message = getString(R.string.message_postage_activity_general_error_notification);
				break;
			}
			result = createMessageDialog(message);
			break;
		}
		return result;
	}

	/**
	 * Creates a special message dialog for standard cases of result
	 * notification.
	 * 
	 * @param message
	 *            dialog message's text content
	 */
	private AlertDialog createMessageDialog(String message) {
		// Not cancelable, so the only way out is the neutral button, which always runs
		// DialogDismissListener.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		return builder.setCancelable(false)
				.setMessage(message)
				.setNeutralButton(
						getString(R.string.outcome_dialog_single_button_caption),
						new DialogDismissListener(this)).create();
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled or failed picker or camera leaves any earlier attachment and the indicator
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE:
				// The camera wrote to cameraPictureFile through EXTRA_OUTPUT, so that file is the
				// attachment.
				attachmentFile = cameraPictureFile;
				break;

			case ACTIVITY_RESULT_IMAGE_FILE_PICK:
				final Uri uri = data.getData();
				// The DATA column of the media store holds the image's file path, which FileBody
				// needs later.
				final String[] projection = { MediaStore.Images.Media.DATA };
				final Cursor cursor = managedQuery(uri, projection, null, null,
						null);
				// a picture with no local file attaches nothing
				final String filePath = cursor != null && cursor.moveToFirst() ? cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
				if (filePath == null)
					return;
				attachmentFile = new File(filePath);
				break;
			}
			// Reached for both request codes; the early return above skips it when no path was
			// found.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// kept while the screen is recreated, since its attachment may be this file
		if (!isChangingConfigurations())
			cameraPictureFile.delete();

		super.onDestroy();
	}
}
