/*
 * Handles a pick in the picture-source dialog by starting either the system image picker or the
 * camera, each with its own request code so MessagePostageActivity.onActivityResult can tell the
 * results apart.
 */
package com.cyvotia.app238871.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements
		DialogInterface.OnClickListener {

	private final MessagePostageActivity activity;

	private final CharSequence[] items;

	private final String galleryOption;

	AttachmentSourceListener(MessagePostageActivity activity,
			CharSequence[] items, String galleryOption) {
		this.activity = activity;
		this.items = items;
		this.galleryOption = galleryOption;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The pick is matched by its label, not its index, so reordering the items array does not
		// break it; any label other than the gallery one starts the camera.
		if (items[which].equals(galleryOption)) {
			final Intent pickerActionIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pickerActionIntent,
					MessagePostageActivity.ACTIVITY_RESULT_IMAGE_FILE_PICK);
		} else {
			final Intent captureActionIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write into the activity's fixed cameraPictureFile, so the
			// result needs no returned data.
			captureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(activity.cameraPictureFile));
			activity.startActivityForResult(captureActionIntent,
					MessagePostageActivity.ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE);
		}
	}
}
