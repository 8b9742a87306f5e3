/*
 * Events the audio service reports to its client: preparation, start, pause, resume, seek
 * completion, completion, release and errors, plus progress and buffering updates as floats. Each
 * may throw RemoteException, so the service side must handle a failing callback.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events that the audio service sends to its registered client.
 */
public interface IAudioServiceCallback {
	void onStarted() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onProgress(float percentComplete) throws RemoteException;

	void onPrepared() throws RemoteException;

	void onPaused() throws RemoteException;

	void onError(String errorMessage) throws RemoteException;

	void onCompletion() throws RemoteException;

	void onBufferingUpdate(float percent) throws RemoteException;
}
