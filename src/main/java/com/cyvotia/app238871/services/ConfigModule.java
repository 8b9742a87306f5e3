/*
 * Loads app settings at start in two stages. First it reads the properties and config.json from
 * assets; then, if config.live.enabled is set, it loads a remote config.json through an
 * HTTP-then-URL fallback downloader. The remote source is seeded with the asset config's server
 * host and build. onStop clears both results so the next start loads them again.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.AssetConfigSource;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.config.RemoteConfigSource;
import com.cyvotia.app238871.downloader.FallbackDownloader;
import com.cyvotia.app238871.downloader.HttpDownloader;
import com.cyvotia.app238871.downloader.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends AbstractModule {
	private AppConfig config;
	private ConfigProperties properties;
	private FallbackDownloader liveProvider;

	@Override
	protected final synchronized boolean onStart(final Context context) throws IOException,
			JSONException {
		// Skips reloading when both values are already set.
		if (config == null || properties == null) {
			properties = ConfigProperties.getInstance();
			properties.loadFromAssets(context);
			config = new AssetConfigSource("config.json").loadConfig(context);
			if (properties.getBooleanProperty("config.live.enabled")) {
				final String localUrl = config.getServerHost();
				final String localBuild = config.getBuildPk();
				final RemoteConfigSource remoteSource = new RemoteConfigSource("config.json",
						localUrl, localBuild);
				// prepare runs before the downloader is attached and the age limit is set;
				// loadConfig comes last.
				remoteSource.prepare(context);
				final HttpDownloader httpDownloader = new HttpDownloader(context);
				final UrlDownloader urlDownloader = new UrlDownloader(context);
				liveProvider = new FallbackDownloader(httpDownloader, urlDownloader);
				liveProvider.init(context);

				remoteSource.setDownloader(liveProvider);
				// config.max.life is read as minutes, and -1 is passed when the property is
				// absent.
				remoteSource.setMaxAgeMinutes(properties.getLongProperty("config.max.life", -1L));

				// The remote result replaces the asset config; if this throws, the module stays
				// uninitialized and the next start retries.
				config = remoteSource.loadConfig(context);
			}
		}
		return true;
	}

	@Override
	protected final void onStop(final Context context) {
		properties = null;
		config = null;
		if (liveProvider != null) {
			liveProvider.destroy(context);
		}
	}

	/**
	 * getConfig and getAppConfig return the same object, as do getConfigSource, getProperties and
	 * getSettings; all return null before start and after stop.
	 */
	public final AppConfig getConfig() {
		return config;
	}

	public final ConfigProperties getConfigSource() {
		return properties;
	}

	public final AppConfig getAppConfig() {
		return config;
	}

	public final ConfigProperties getProperties() {
		return properties;
	}

	/**
	 * The app.conf settings, read with getInt, getString and getBoolean.
	 */
	public final ConfigProperties getSettings() {
		return properties;
	}
}
