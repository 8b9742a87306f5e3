/*
 * Base of the service's binder object, which implements IAudioService itself, so a client gets the
 * interface by casting the binder it receives.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the audio service. The service runs in the app's own process, so the binder
 * handed to a client is the service object itself.
 */
public abstract class IAudioServiceStub extends Binder implements IAudioService {
	public static IAudioService asInterface(final IBinder binder) {
		// The cast only works when the binder is this service's own object; a null binder comes
		// back as null.
		return (IAudioService) binder;
	}
}
