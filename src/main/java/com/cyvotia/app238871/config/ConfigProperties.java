/*
 * Process-wide key/value settings, read once from the app.conf asset into a java.util.Properties,
 * with typed getters that fall back to defaults. Until loadFromAssets succeeds the set is empty,
 * so each getter returns its default, null, 0 or true.
 */
package com.cyvotia.app238871.config;

import android.content.Context;

import com.cyvotia.app238871.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigProperties {
	private final static ConfigProperties instance = new ConfigProperties();
	private final Properties properties = new Properties();
	private boolean loaded = false;

	public static final ConfigProperties getInstance() {
		return instance;
	}

	/**
	 * Loads the properties from the app.conf asset, once
	 */
	public final synchronized void loadFromAssets(Context context) throws IOException {
		// Repeat calls return at once; if opening or parsing throws, loaded stays false and a
		// later call tries again.
		if (loaded)
			return;

		InputStream stream = null;
		try {
			stream = context.getAssets().open("app.conf");
			properties.load(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
		loaded = true;
	}

	public final String getPropertyOrDefault(String propertyName, String defaultValue) {
		String fetchedValue = properties.getProperty(propertyName);
		// Values that StringUtil.isEmpty rejects count as missing here, while the numeric getters
		// treat only null as missing.
		return !StringUtil.isEmpty(fetchedValue) ? fetchedValue : defaultValue;
	}
	
	public final String getProperty(String propertyName) {
		String fetchedValue = properties.getProperty(propertyName);
		return fetchedValue;
	}
	
	public final String getPropertyOrFallback(String propertyName, String fallbackProperty) {
		String fetchedValue = getProperty(propertyName);

		if(!StringUtil.isEmpty(fetchedValue))
			return fetchedValue;
		else
			return fallbackProperty;
	}

	public final float getFloatProperty(String propertyName) {
		String fetchedValue = getProperty(propertyName);
		
		// A missing key gives 0, with no caller-chosen default.
		return fetchedValue == null ? 0F : Float.parseFloat(fetchedValue);
	}
	
	public final int getIntProperty(String propertyName, int defaultValue) {
		String fetchedValue = getProperty(propertyName);

		// Only a missing key yields the default; a value that is present but empty or non-numeric,
		// such as "12px", makes parseInt throw NumberFormatException.
		return fetchedValue == null ? defaultValue : Integer.parseInt(fetchedValue);
	}

	public final long getLongProperty(String propertyName, long defaultValue) {
		String fetchedValue = getProperty(propertyName);

		return fetchedValue == null ? defaultValue : Long.parseLong(fetchedValue);
	}

	public final int getInt(String propertyName, int defaultValue) {
		return getIntProperty(propertyName, defaultValue);
	}

	public final String getString(String propertyName, String defaultValue) {
		return getPropertyOrDefault(propertyName, defaultValue);
	}

	public final boolean getBoolean(String propertyName) {
		return getBooleanProperty(propertyName);
	}

	public final boolean getBooleanProperty(String propertyName) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a value like
		// "yes" or "1" reads as false.
		String fetchedValue = getProperty(propertyName);

		// default to true
		return fetchedValue == null ? true : Boolean.parseBoolean(fetchedValue);
	}

}
