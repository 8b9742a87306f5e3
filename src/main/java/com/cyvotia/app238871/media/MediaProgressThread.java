/*
 * Polls a MediaPlayer on a daemon thread and reports the playback position as a fraction of the
 * duration read once in the constructor. Subclasses supply onProgress. run loops until requestStop
 * clears running or an IllegalStateException does. Between polls it waits on the thread's own
 * monitor, so the notifyAll in requestStop ends a wait at once.
 */
package com.cyvotia.app238871.media;

import android.media.MediaPlayer;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

public abstract class MediaProgressThread extends Thread {


	private MediaPlayer player;
	private int duration;

	private boolean running = false;
	private long pollInterval = 500;
	private int lastPosition = -1;
	private boolean waitForever = false;

	public MediaProgressThread(MediaPlayer player) {

		this.player = player;
		// Duration is captured once here, so run never sees a later change in the player's
		// duration.
		this.duration = player.getDuration();

		setDaemon(true);
	}

	public void run() {

		running = true;

		while (running) {
			try {
				if (player.isPlaying()) {
					int currentPosition = player.getCurrentPosition();

					// Only a changed position is reported: two polls both at 1500 ms give one
					// onProgress call.
					if (lastPosition != currentPosition) {
						LoggerModule.getLogger().debug("MediaPlayer current position is " + currentPosition);
						onProgress((float) currentPosition / duration);
						lastPosition = currentPosition;
					}

				}

			} catch (IllegalStateException e) {
				// An IllegalStateException ends the loop; any other exception is reported and
				// polling continues.
				ErrorReporter.reportError(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}

			synchronized (this) {
				if (running)
					try {
                        if(waitForever) {
                            this.wait();
                        } else {
                            this.wait(pollInterval);
                        }
					} catch (InterruptedException e) {
					}
			}
		}
	}

	public abstract void onProgress(float percentComplete);

	public final synchronized void requestStop() {
		running = false;
		notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}
}
