/*
 * Client-side controller for AudioService. initialize starts the service and binds to it; once the
 * connection delivers the remote interface, the callback relay is registered and the stored URLs
 * and title are sent. Commands go over that interface. Queries return 0, false or the stored audio
 * URL when it is absent or a call fails. shutdown stops the service only when nothing is playing,
 * then unbinds.
 */
package com.cyvotia.app238871.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app238871.logging.ErrorReporter;

public final class AudioPlayer {
	
	private Context context;

	private String url;
	private String title;
	private String audioUrl;
	private String entryUrl;

	private boolean bound = false;

	private Intent serviceIntent = null;

	/**
	 * Set by the service connection and cleared on disconnect. Commands that do not test it, such
	 * as play or seekTo, need the connection to have arrived first.
	 */
	com.cyvotia.remote.IAudioService remoteService = null;

	AudioPlayerListener listener = null;

	float maxBuffered = 0.0f;

	private String fallbackUrl;

	public final String getCurrentUrl() {
		if (remoteService != null) {
			try {
				return remoteService.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.reportError(e);
			}
		}

		// The audioUrl given to initialize, used when no service is bound or the remote call
		// fails.
		return fallbackUrl;
	}

	public final void initialize(Context context, String url, String title,
			String entryUrl, String audioUrl,
			AudioPlayerListener listener) {

		this.context = context;
		this.listener = listener;
		this.audioUrl = audioUrl;
		this.url = url;
		this.title = title;
		this.fallbackUrl = audioUrl;
		this.entryUrl = entryUrl;

		serviceIntent = new Intent(context, AudioService.class);

		// Starting the service as well as binding to it keeps it alive after unbind, which lets
		// shutdown leave playing audio running.
		context.startService(serviceIntent);

		if (bindToService()) {
			// Set as soon as binding is requested, before the remote interface arrives; it only
			// gates releaseService.
			connected = true;

		} else {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		}
	}

	public final float getBuffered() {
		try {
			if (this.remoteService != null) {
				return this.remoteService.getBuffered();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}

		return 0;
	}

	public final int getDuration() {
		try {
			if (this.remoteService != null) {
				return this.remoteService.getDuration();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}

		return 0;
	}

	public final boolean isPlaying() {
		boolean isPlaying = false;

		try {
			if (this.remoteService != null) {
				isPlaying = this.remoteService.isPlaying();
			}

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}

		return isPlaying;
	}

	public final void startProgressUpdates() {
		try {
			if (this.remoteService != null) {
				this.remoteService.startProgressUpdates();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}

	public final void stopProgressUpdates() {
		try {
			if (this.remoteService != null) {
				this.remoteService.stopProgressUpdates();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}

	}

	
	public final void load() {
		try {

			remoteService.load();

		} catch (Exception e) {
			ErrorReporter.reportError(e);
			// Unlike the other commands, a failed load is also passed to the listener as an error.
			if (listener != null) {
				listener.onError(e.getMessage());
			}

		}
	}
	
	public final void play() {
		try {

			remoteService.play();

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}
	
	

	boolean connected = false;

	public final void releaseService() {
		// The flag is cleared after the first attempt even if the remote call fails, so a second
		// call does nothing.
		if (connected) {
			try {
				remoteService.release();

			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}

			connected = false;
		}
	}

	public final void shutdown() {
		// While audio is playing, only the binding is dropped, so playback continues without this
		// client.
		if (!isPlaying()) {
			releaseService();

			context.stopService(serviceIntent);
		}

		unbindFromService();
	}

	/**
	 * Stops the current playback: the service releases its player and prepares the current URL
	 * again, so that play can start it.
	 */
	public final void stop() {
		try {
			remoteService.load();

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}

	public final void pause() {
		try {
			remoteService.pause();

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}

	public final void seekTo(int msec) {
		try {
			remoteService.seekTo(msec);

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}

	final void initRemote() {
		try {
			remoteService.initialize(url, audioUrl, title, entryUrl);

		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}

	final com.cyvotia.remote.IAudioServiceCallbackStub callback = new AudioCallbackRelay(this);

	private ServiceConnection connection = new AudioServiceConnection(this);

	public final boolean bindToService() {
		bound = context.bindService(serviceIntent, connection,
				Context.BIND_AUTO_CREATE);

		return bound;
	}

	public final void unbindFromService() {
		if (bound) {
			if (remoteService != null) {
				try {
					// The callback is removed before unbinding so the service stops calling into
					// this client.
					remoteService.unregisterCallback();

				} catch (Exception e) {
					ErrorReporter.reportError(e);
				}
			}

			context.unbindService(connection);

			bound = false;
		}
	}

}
