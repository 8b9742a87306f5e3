/*
 * Polls a VideoView on a daemon thread and reports two changes: position as a fraction of the
 * duration read at construction, and buffer percentage. Between polls it waits on its own monitor,
 * for the poll interval or indefinitely while paused. resumeTracking and terminate notify that
 * monitor to wake it.
 */
package com.cyvotia.app238871.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

	private int duration;
	private VideoView videoView;

	// set before start, so a terminate that comes first is kept
	private boolean running = true;
	private long pollInterval = 500;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;

	public VideoProgressThread(VideoView videoView) {

		this.videoView = videoView;
		this.duration = videoView.getDuration();

		setDaemon(true);
	}

	public void run() {

		while (running) {

			if (videoView.isPlaying()) {
				int currentPosition = videoView.getCurrentPosition();

				if (lastPosition != currentPosition) {
					onProgress((float) currentPosition / duration);
					lastPosition = currentPosition;
				}
			}

			// Checked even when the video is not playing, and the raw 0 to 100 percentage is
			// passed on.
			int bufferPercentage = videoView.getBufferPercentage();

			if (lastBuffer != bufferPercentage) {
				onBufferUpdate(bufferPercentage);
				lastBuffer = bufferPercentage;
			}

			synchronized (this) {
				if (running)
					try {
						if (paused) {
							wait();
						} else {
							wait(pollInterval);
						}
					} catch (InterruptedException e) {
					}
			}
		}
	}

	public final void pause() {
		// Takes effect at the next wait, after the current poll completes.
		paused = true;
	}

	public final synchronized void resumeTracking() {
		paused = false;
		notifyAll();
	}

	public final synchronized void terminate() {
		running = false;
		notifyAll();
	}

	public abstract void onProgress(float percentComplete);

	public abstract void onBufferUpdate(float percentBufferComplete);
}
