package com.cyvotia.remote;

import android.os.Binder;

/**
 * Local binder base of the audio service's client callback.
 */
public abstract class IAudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
}
