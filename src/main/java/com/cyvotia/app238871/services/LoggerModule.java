/*
 * Holds the app's single AndroidLogger and resets it on each start; other code reaches it through
 * the static getLogger.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.log.AndroidLogger;
import com.cyvotia.app238871.log.Logger;

public final class LoggerModule extends AbstractModule {
	/**
	 * Created together with the module, so the logger exists even before start.
	 */
	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected final boolean onStart(final Context context) {
		if (logger != null) {
			logger.reset();
		}

		return true;
	}
	
	public final static Logger getLogger() {
		// Requires SystemManager to hold a LoggerModule under ID_LOGGER; any other type there
		// fails the cast.
		return ((LoggerModule) SystemManager.getInstance().getService(SystemManager.ID_LOGGER)).logger;
	}
}
