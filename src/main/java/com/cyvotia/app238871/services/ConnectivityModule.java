/*
 * Records at start whether airplane mode is on; after that, changes reach the module only through
 * setConnectionState.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.util.NetworkUtils;

/**
 * Detects airplane mode.
 */
public final class ConnectivityModule extends AbstractModule {
	/**
	 * Stays CONNECTED until start runs, so callers see connected before any check is made.
	 */
	private ConnectionState connectionState = ConnectionState.CONNECTED;

	@Override
	protected final synchronized boolean onStart(final Context context) {
		if (NetworkUtils.isAirplaneModeOn(context)) {
			connectionState = ConnectionState.AIRPLANE_MODE;
		} else {
			connectionState = ConnectionState.CONNECTED;
		}
		return true;
	}

	public final ConnectionState getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(final ConnectionState connectionState) {
		this.connectionState = connectionState;
	}
}
