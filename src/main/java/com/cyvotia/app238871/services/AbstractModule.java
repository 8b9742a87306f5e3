/*
 * Base for app modules that wraps start and stop in a once-only guard: start runs onStart only
 * while the module is not initialized, and stop runs onStop only after a successful start. The
 * other lifecycle hooks do nothing by default, and isEnabled returns true.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class AbstractModule implements ModuleLifecycle {
	/**
	 * Set from onStart's return value, so an onStart that returns false or throws leaves the
	 * module uninitialized and the next start tries again.
	 */
	boolean initialized = false;

	protected abstract boolean onStart(Context context) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, JSONException;

	@Override
	public final void start(Context context) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, JSONException {
		if (!initialized) {
			initialized = onStart(context);
		}
	}

	public final void init(Context context) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, JSONException {
		// Behaves exactly like start, including the once-only guard.
		start(context);
	}

	protected void onStop(Context context) throws IOException {
	}

	@Override
	public void onResume(final Context context) throws IOException {
	}

	@Override
	public void onPause(final Context context) {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public final void stop(Context context) throws IOException {
		if (initialized) {
			// Cleared before onStop runs, so the module counts as stopped even if onStop throws.
			initialized = false;
			onStop(context);
		}
	}

	/**
	 * Called after the application has been sent in background mode
	 *
	 * @param context
	 */
	@Override
	public void onBackground(Context context) {
	}

	/**
	 * Called after the application has been sent in foreground mode
	 *
	 * @param context
	 */
	@Override
	public void onForeground(Context context) {
	}
}
