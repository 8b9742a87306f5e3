/*
 * Module that keeps the context it was started with and uses it for display metrics and resources.
 * The connection state is not stored here; every getState call reads it from SystemManager's
 * ConnectivityModule.
 */
package com.cyvotia.app238871.services;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyvotia.app238871.SystemManager;

/**
 * Answers for the device: the connection state kept by ConnectivityModule, and the display
 * metrics and resources of the context it was started with (null before start).
 */
public final class NetworkManager extends AbstractModule {
	private Context context;

	@Override
	protected final boolean onStart(final Context context) {
		// The stored context is this module's only state; until onStart runs, both context-based
		// getters return null.
		this.context = context;
		return true;
	}

	public final ConnectionState getState() {
		return SystemManager.getInstance().getConnectivityModule().getConnectionState();
	}

	public final DisplayMetrics getDisplayMetrics() {
		return context != null ? context.getResources().getDisplayMetrics() : null;
	}

	public final Resources getResources() {
		return context != null ? context.getResources() : null;
	}
}
