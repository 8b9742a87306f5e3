/*
 * Builds an AppConfig from a JSON document whose bytes come from the subclass. loadConfig calls
 * openStream for the input, parses it and copies the required and optional fields. It then always
 * calls finish with the same stream and the parsed object, so the subclass can close or keep them.
 * loadConfig does not call prepare, so a caller must invoke it first when the subclass depends on
 * it. Missing required sections or unparsable numbers abort loading with an exception, while
 * optional fields keep their AppConfig defaults.
 */
package com.cyvotia.app238871.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.util.JsonUtil;
import com.cyvotia.app238871.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the configuration of the overall application
 */
public abstract class ConfigSource {

	/**
	 * Hook for subclasses to set themselves up before loading
	 */
	public void prepare(Context context) {}

	/**
	 * Load the application configuration from somewhere.
	 */
	public final AppConfig loadConfig(Context context) throws IOException, JSONException {

		final AppConfig config = new AppConfig();
		
		// get the device ID and app ID
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is read before the config stream is opened, so a failure here throws
		// before openStream or finish run.
		config.setDeviceId(telephonyManager.getDeviceId());

		InputStream appConfig = null;
		JSONObject configJson = null;
		try {
			appConfig = openStream(context);
			// configJson is assigned only once parsing succeeds, so finish receives null when the
			// input cannot be parsed or openStream threw.
			JSONObject json = configJson = JsonUtil.parseJsonObject(appConfig);

			// The application and configuration objects and build.pk are required: getJSONObject
			// and getString throw JSONException if they are missing.
			JSONObject jsonApplication = json.getJSONObject("application");
			config.setCyvotiaHost(JsonUtil.getStringOrEmpty(json, "cyvotia_host").trim());
			// The pk is read as text and then parsed, so a blank or non-numeric value throws
			// NumberFormatException out of loadConfig.
			config.setAppPk(Integer.parseInt(JsonUtil.getStringOrEmpty(jsonApplication, "pk").trim()));
			config.setDisplayName(JsonUtil.getStringOrEmpty(jsonApplication, "display_name").trim());
			config.setVersionNo(JsonUtil.getStringOrEmpty(jsonApplication, "version_no").trim());
			config.setUser(JsonUtil.getStringOrEmpty(jsonApplication, "user").trim());
			config.setSocialEnabled(jsonApplication.has("socialize_enabled") && !jsonApplication.isNull("socialize_enabled")
					? jsonApplication.getBoolean("socialize_enabled") : false); // treat messing socailize_enabled config as not enabled.
			// optString gives null for a missing or JSON-null key, so these fields stay null
			// rather than failing.
			config.setSocialConsumerKey(optString(jsonApplication, "socialize_consumer_key"));
			config.setSocialConsumerSecret(optString(jsonApplication, "socialize_consumer_secret"));

			// third party keys
			if(json.has("third_party_auths") && !json.isNull("third_party_auths")) {
				JSONArray thirdPartyAuths = json.getJSONArray("third_party_auths");
				if(thirdPartyAuths.length() > 0) {
					for(int i = 0; i < thirdPartyAuths.length(); i++) {
						JSONObject object = thirdPartyAuths.getJSONObject(i);
						if(object.has("fields") && !object.isNull("fields")) {
							JSONObject fields = object.getJSONObject("fields");
							if(fields.has("company") && !fields.isNull("company")) {
								String company = JsonUtil.getStringOrEmpty(fields, "company").trim();
								if(company.length() > 0) {
									// A company value that is not an integer throws
									// NumberFormatException and aborts loading. Only entries whose
									// company is 1 set the key, and a later such entry overwrites
									// an earlier one.
									int companyId = Integer.parseInt(company);
									switch(companyId) {
										case 1:
											config.setThirdPartyKey(optString(fields, "key"));
											break;
									}
								}
							}
						}
					}
				}
			}
			
			JSONObject jsonConfiguration = json.getJSONObject("configuration");
			// parseHeaderStyle needs all fifteen colour channel keys, so any missing or
			// non-numeric one fails the whole load.
			config.setHeaderStyle(parseHeaderStyle(jsonConfiguration));

			// Each optional key has its own try, so a JSONException for one key leaves that field
			// at its AppConfig default and reading moves on to the next.
			try {
				config.setSplashUrl(JsonUtil.getStringOrEmpty(jsonApplication, "splash_url"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				config.setAdTag(JsonUtil.getStringOrEmpty(jsonConfiguration, "ad_tag"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				config.setAdType(JsonUtil.getStringOrEmpty(jsonConfiguration, "ad_type"));
			} catch (JSONException e) {
				// ok, not there
			}

			try {
				config.setAduponDisplayType(JsonUtil.getStringOrEmpty(jsonApplication, "adupon_display_type"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				// getBoolean throws when login is absent or not boolean-valued, which leaves
				// loginEnabled false.
				config.setLoginEnabled(jsonConfiguration.getBoolean("login"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				config.setLoginUrl(JsonUtil.getStringOrEmpty(jsonConfiguration, "login_url"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				config.setAllowUntrustedSsl(jsonApplication.getBoolean("allow_untrusted_ssl_certificates"));
			} catch (JSONException e) {
				// not there - admit no untrusted SSL
			}
			
			try {
				config.setUrbanAirshipAppKey(JsonUtil.getStringOrEmpty(jsonApplication, "urbanairship_app_key"));
			} catch (JSONException e) {
				// ok, not there
			}
			
			try {
				config.setUrbanAirshipAppSecret(JsonUtil.getStringOrEmpty(jsonApplication, "urbanairship_app_secret"));
			} catch (JSONException e) {
				// ok, not there
			}

			config.setBuildPk(json.getJSONObject("build").getString("pk").trim());
			// Modules are read from the root object, not from configuration, even though
			// parseModules names its parameter jsonConfiguration.
			Map modules = parseModules(json);
			config.setModules(modules);
			// The primary module is the first one kept from the modules array, since the map keeps
			// insertion order; if none is kept it stays null.
			if (modules.size() > 0) {
				config.setPrimaryModule((ModuleConfig) modules.values().iterator().next());
			}
		} finally {
			// Runs on success and failure alike; an exception thrown by finish replaces any
			// exception already propagating from the try block.
			finish(context, appConfig, configJson);
		}
		return config;
	}

	public abstract InputStream openStream(Context context) throws IOException;

	public abstract void finish(Context context, InputStream stream, JSONObject result) throws IOException;
	
	private static String optString(JSONObject obj, String key) throws JSONException {
		return obj.has(key) && !obj.isNull(key) ? obj.getString(key) : null;
	}
	
	/**
	 * Each colour is built from three decimal channel strings through Color.rgb, which packs an
	 * opaque ARGB int; for example 255, 128, 0 gives 0xFFFF8000. Channels are expected to be
	 * within 0 to 255.
	 */
	private static HeaderStyle parseHeaderStyle(JSONObject jsonConfiguration) throws JSONException {
		HeaderStyle headerStyle = new HeaderStyle();
		int red, green, blue;

		headerStyle.setHeaderBgColor(
			Color.rgb(
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_bg_red").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_bg_green").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_bg_blue").trim())
			)
		);
	
		headerStyle.setHeaderTitleBgColor(
			Color.rgb(
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_title_bg_red").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_title_bg_green").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "header_title_bg_blue").trim())
			)
		);
	
		headerStyle.setSectionHeaderBgColor(
			Color.rgb(
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "section_header_bg_red").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "section_header_bg_green").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "section_header_bg_blue").trim())
			)
		);
	
		headerStyle.setRowDescColor(
			Color.rgb(
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_desc_red").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_desc_green").trim()),
				Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_desc_blue").trim())
			)
		);

		red = Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_title_red").trim());
		green = Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_title_green").trim());
		blue = Integer.parseInt(JsonUtil.getStringOrEmpty(jsonConfiguration, "row_title_blue").trim());

		headerStyle.setRowTitleColor(Color.rgb(red, green, blue));
		// The row title colour is also kept as text for markup, for example "rgb(255,128,0)".
		headerStyle.setRowTitleRgb("rgb(" + red + "," + green + "," + blue + ")");

		String headerImage = null;
		try {
			headerImage = JsonUtil.getStringOrEmpty(jsonConfiguration, "header_image");
		} catch(JSONException e) {}
		// A header image counts as set unless StringUtil.isNullOrNullString rejects the value
		// read.
		if(!StringUtil.isNullOrNullString(headerImage)) {
			headerStyle.setHeaderImage(headerImage);
			headerStyle.setHasHeaderImage(true);
		} else {
			headerStyle.setHasHeaderImage(false);
		}
		return headerStyle;
	}
	
	/**
	 * Every element of the modules array is read from its fields object. An exception for one
	 * element is reported and only that module is left out, so the map may hold fewer entries than
	 * the array.
	 */
	private static Map parseModules(JSONObject jsonConfiguration) throws JSONException {
		String modName, modUrl, modType, modCssSnippet, modJsSnippet;
		String iconName = null;

		JSONArray modules = jsonConfiguration.getJSONArray("modules");
		final int modulesLength = modules.length();
		Map modulesMap = new LinkedHashMap(); // key = modUrl, val = ModuleConfig

		for (int i = 0; i < modulesLength; i++) {
			JSONObject module;
			try {
				module = modules.getJSONObject(i).getJSONObject("fields");
				modName = optToString(module, "name");
				modUrl = optToString(module, "url");
				modType = optToString(module, "type");
				modCssSnippet = optToString(module, "css_snippet");
				modJsSnippet = optToString(module, "js_snippet");

				iconName = null;
				// Only the last path segment of the icon value is kept, so "icons/home.png" gives
				// "home.png".
				String[] iconParts = optToString(module, "icon").toString().split("/");
				if (iconParts.length > 0) {
					iconName = iconParts[iconParts.length - 1];
				}

				ModuleConfig moduleConfig = new ModuleConfig();
				moduleConfig.setIconName(iconName);
				moduleConfig.setUrl(modUrl);
				moduleConfig.setName(modName);
				moduleConfig.setType(modType);
				moduleConfig.setCssSnippet(modCssSnippet);
				moduleConfig.setJsSnippet(modJsSnippet);
				// A repeated URL replaces the earlier ModuleConfig but keeps the earlier entry's
				// position in iteration order.
				modulesMap.put(modUrl, moduleConfig);
			} catch (Exception ex) {
				ErrorReporter.reportError(ex);
			}
		}

		return modulesMap;
	}	
	
	/**
	 * Returns null when json is null or the key is missing. A JSON null comes back as the string
	 * "null", and numbers are returned as text.
	 */
	private static String optToString(JSONObject json, String key) {
		if (json != null) {
			try {
				Object value = json.get(key);
				if (value != null) {
					return value.toString();
				}
			} catch (JSONException e) {}
		}
		return null;
	}
}
