package com.cyvotia.app238871.activity;

/**
 * Hides the controls bar on the UI thread.
 */
final class VideoControlsTimerRunnable implements Runnable
{
	final VideoControlsTimerTask task;

	VideoControlsTimerRunnable(VideoControlsTimerTask task) {
		this.task = task;
	}

	/**
	 * Runs on the UI thread, posted by VideoControlsTimerTask.
	 */
	public final void run() {
		task.activity.hideControls();
	}
}
