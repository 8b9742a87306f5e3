/*
 * The calls a client makes on the audio service: set a track and its entry with initialize,
 * control playback with load, play, pause, resume, seek and release, and read the duration,
 * buffered share and current URL. Events come back through one registered callback.
 * unregisterCallback takes no argument, so it cannot name which callback to drop. Every call may
 * throw RemoteException, as Binder calls do.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Binder interface of the audio service, as AudioPlayer calls it.
 */
public interface IAudioService {
	void initialize(String url, String mediaUrl, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int msec) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBuffered() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void load() throws RemoteException;

	void startProgressUpdates() throws RemoteException;

	void stopProgressUpdates() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(IAudioServiceCallback callback) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
