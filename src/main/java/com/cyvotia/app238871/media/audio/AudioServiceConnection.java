/*
 * Takes AudioService's binder for AudioPlayer. It wraps the binder as the remote interface,
 * registers the player's callback relay, sends the stored media details and then tells the
 * listener onResumed. On disconnect it clears the interface, so the player's null checks fall back
 * to defaults.
 */
package com.cyvotia.app238871.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app238871.logging.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {
    final AudioPlayer controller;

    AudioServiceConnection(AudioPlayer controller) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            controller.remoteService = com.cyvotia.remote.IAudioServiceStub.asInterface(service);
            // An exception here skips initRemote and the listener call; it is only reported.
            controller.remoteService.registerCallback(controller.callback);

            controller.initRemote();

            if (controller.listener != null) {
                controller.listener.onResumed();
            }

        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        controller.remoteService = null;
    }
}
