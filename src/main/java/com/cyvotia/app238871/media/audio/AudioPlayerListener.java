/*
 * Receives AudioPlayer playback events; progress and buffering arrive as fractions of the whole.
 */
package com.cyvotia.app238871.media.audio;

public interface AudioPlayerListener {

	void onError(String errorMessage);

	void onStarted();

	void onProgress(float percentComplete);

	void onSeekComplete();

	void onCompletion();

	void onBuffering(float percentBuffered);

	void onPrepared();

	void onPaused();

	void onResumed();
}
