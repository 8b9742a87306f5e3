/*
 * Receives the audio service's remote callbacks on the client side and forwards each one to the
 * owning AudioPlayer's listener, skipping it when no listener is set. Buffering updates also raise
 * the player's maxBuffered high-water mark before they are forwarded. A release is dropped.
 */
package com.cyvotia.app238871.media.audio;

final class AudioCallbackRelay extends com.cyvotia.remote.IAudioServiceCallbackStub {
    /**
     * The player whose listener and maxBuffered fields every callback reads or writes.
     */
    final AudioPlayer controller;

    AudioCallbackRelay(AudioPlayer controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onStarted() {
        // The listener is read on each call, so one replaced by a later initialize gets events
        // without registering again.
        if (controller.listener != null) {
            controller.listener.onStarted();
        }
    }

    @Override
    public final void onSeekComplete() {
        if (controller.listener != null) {
            controller.listener.onSeekComplete();
        }
    }

    @Override
    public final void onResumed() {
        if (controller.listener != null) {
            controller.listener.onResumed();
        }
    }

    @Override
    public final void onReleased() {
        // AudioPlayerListener has no release callback, so a release reaches no listener.
    }

    @Override
    public final void onProgress(float percentComplete) {
        if (controller.listener != null) {
            controller.listener.onProgress(percentComplete);
        }
    }

    @Override
    public final void onPrepared() {
        if (controller.listener != null) {
            controller.listener.onPrepared();
        }
    }

    @Override
    public final void onPaused() {
        if (controller.listener != null) {
            controller.listener.onPaused();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        if (controller.listener != null) {
            controller.listener.onError(errorMessage);
        }
    }

    @Override
    public final void onCompletion() {
        if (controller.listener != null) {
            controller.listener.onCompletion();
        }
    }

    @Override
    public final void onBufferingUpdate(float percent) {
        // maxBuffered only grows: updates of 0.3 and then 0.2 leave it at 0.3, while the listener
        // still receives 0.2.
        if (percent > controller.maxBuffered) {
            controller.maxBuffered = percent;
        }

        if (controller.listener != null) {
            controller.listener.onBuffering(percent);
        }
    }

}
