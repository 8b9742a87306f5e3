/*
 * Rebuilds the buffering dialog's text from a percentage fixed at construction; the tracker posts
 * it through runOnUiThread, so the dialog is only touched on the UI thread.
 */
package com.cyvotia.app238871.activity;

/**
 * While buffering, update the user on progress.
 */
final class BufferingMessageRunnable implements Runnable {
    final float buffered;
    final VideoProgressTracker tracker;

	BufferingMessageRunnable(VideoProgressTracker tracker, float buffered) {
		this.buffered = buffered;
		this.tracker = tracker;
	}

	public final void run() {
		tracker.host.dialog.setMessage("Buffering... "
				+ tracker.host.activity.percentFormat.format(buffered) + "%");
	}

}
