/*
 * Sets up analytics and crash reporting. onStart reads the Flurry id, initializes Crittercism from
 * config properties and attaches app details as metadata. onResume opens a Flurry session and
 * onPause closes it, with sessionStarted tracking whether one is open. reportError and
 * handleLoadFailure send events only while a session is open and flurry.enabled is true. The
 * config module must be started first, because onStart reads its properties directly.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.util.ThrowableUtil;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlurryModule extends AbstractModule {
	private static final FlurryModule instance = new FlurryModule();
	/**
	 * Cached by getFlurryId; while the property is missing it stays null and is looked up again on
	 * each call.
	 */
	private String flurryId = null;
	/**
	 * Set in onResume and cleared in onPause, in both cases only when Flurry is enabled.
	 */
	private boolean sessionStarted = false;

	@Override
	protected final synchronized boolean onStart(final Context app) {
		/* Initialize Flurry */
		getFlurryId();
		/* Initialize Crittercism */
		final String crittercismId = SystemManager.getInstance().getConfigManager().getConfigSource()
				.getProperty("crittercism.id");
		final String crittercismKey = SystemManager.getInstance().getConfigManager().getConfigSource()
				.getProperty("crittercism.key");
		final String crittercismSecret = SystemManager.getInstance().getConfigManager()
				.getConfigSource().getProperty("crittercism.secret");
		Crittercism.init(app.getApplicationContext(), crittercismId, crittercismKey,
				crittercismSecret);

		/* save app details in crittercism */
		try {
			// Any failure while building or sending the metadata is reported and swallowed, so
			// start still succeeds.
			final AppConfig config = SystemManager.getInstance().getConfigManager().getConfig();
			final int appPk = config.getAppPk();
			// Metadata is sent only for a positive app key; 0 or below skips it.
			if (appPk > 0) {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("APP_ID", String.valueOf(appPk));
				jsonObject.put("BUILD_ID", config.getBuildPk());
				jsonObject.put("USER_ID", config.getUser());
				jsonObject.put("Display name", config.getDisplayName());
				jsonObject.put("Revision", config.getVersionNo());

				Crittercism.setMetadata(jsonObject);
			}
		} catch (final Exception e) {
			ErrorReporter.reportError(e);
		}

		return true;

	}

	public final void reportError(final Throwable e) {
		if (isFlurryEnabled() && sessionStarted) {
			// A null message falls back to the simple class name, for example
			// "NullPointerException".
			final String message = e.getMessage() == null ? e.getClass().getSimpleName() : e
					.getMessage();
			String stackTrace = ThrowableUtil.getStackTrace(e);
			// Keeps at most 255 characters, so a 1,000-character trace is cut to its first 255.
			if (stackTrace != null && stackTrace.length() > 255) {
				stackTrace = stackTrace.substring(0, 255);
			}

			com.flurry.android.e.a(message, stackTrace, e.getClass().getSimpleName());
		}
	}

	/**
	 * Records a failed feed load as an event of the started session.
	 */
	public final void handleLoadFailure() {
		if (isFlurryEnabled() && sessionStarted) {
			com.flurry.android.e.a("LOAD_FAILURE", new HashMap());
		}
	}

	@Override
	public final void onResume(final Context context) throws IOException {
		super.onResume(context);
		// Session setup runs on every resume while Flurry is enabled, and a SESSION event with the
		// app details follows when the app key is positive.
		if (isFlurryEnabled()) {
			LoggerModule.getLogger().info("Flurry start session");
			// setup Flurry.
			com.flurry.android.e.a();
			com.flurry.android.e.a(context, getFlurryId());
			final AppConfig config = SystemManager.getInstance().getConfigManager().getConfig();
			final int appPk = config.getAppPk();
			if (appPk > 0) {
				final Map params = new HashMap();
				params.put("APP_ID", String.valueOf(appPk));
				params.put("BUILD_ID", config.getBuildPk());
				params.put("USER_ID", config.getUser());
				params.put("Display name", config.getDisplayName());
				params.put("Revision", config.getVersionNo());
				com.flurry.android.e.a("SESSION", params);
			}
			sessionStarted = true;
		}

	}

	@Override
	public final void onPause(final Context context) {
		super.onPause(context);
		// Closes only a session this module opened, so a pause without a matching resume does
		// nothing.
		if (isFlurryEnabled() && sessionStarted) {
			LoggerModule.getLogger().info("Flurry end session");
			com.flurry.android.e.a(context);
			sessionStarted = false;
		}
	}

	private final String getFlurryId() {
		if (flurryId == null) {
			flurryId = SystemManager.getInstance().getConfigManager().getConfigSource()
					.getProperty("flurry.id");
		}
		return flurryId;
	}

	private static boolean isFlurryEnabled() {
		final ConfigProperties configSource = SystemManager.getInstance().getConfigManager()
				.getConfigSource();
		// Returns false when no properties are loaded, that is before the config module starts or
		// after it stops.
		return configSource != null ? configSource.getBooleanProperty("flurry.enabled") : false;
	}
}
