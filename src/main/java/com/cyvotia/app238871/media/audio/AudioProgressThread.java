/*
 * Passes MediaProgressThread's position fractions to the client callback registered with the
 * service. The callback is read on each tick, so after unregistering, ticks are dropped; a failed
 * call goes to the service's reportError.
 */
package com.cyvotia.app238871.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app238871.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {

    final AudioServiceStub binder;

    AudioProgressThread(AudioServiceStub binder, MediaPlayer player) {
        super(player);
        this.binder = binder;
    }

    @Override
    public final void onProgress(float percentComplete) {

        if (binder.service.callback != null) {
            try {
                binder.service.callback.onProgress(percentComplete);
            } catch (Exception e) {
                binder.service.reportError(e);
            }
        }
    }
}
