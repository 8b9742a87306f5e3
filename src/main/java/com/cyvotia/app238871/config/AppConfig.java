/*
 * Plain holder for the parsed application configuration: ConfigSource.loadConfig creates one,
 * fills it through its setters and returns it, and the rest of the app reads it through the
 * getters. Setters marked protected are reachable only from this package because the class is
 * final, so other code cannot change those values later. The public setters let other code change
 * the user, social, third-party key and version values afterwards. Several getters are aliases
 * that return the same field under a second name.
 */
package com.cyvotia.app238871.config;

import java.util.Map;

public final class AppConfig {
	
	private HeaderStyle headerStyle;
	
	private ModuleConfig primaryModule;
	private String displayName;
	private int appPk;
	/**
	 * Starts as an empty string rather than null until loadConfig stores the build pk.
	 */
	private String buildPk = "";
	private String deviceId;
	private String cyvotiaHost;
	private String user;
	private String socialConsumerKey;
	private String socialConsumerSecret;
	private String thirdPartyKey;
	/**
	 * Defaults to true, but loadConfig always overwrites it and uses false when the key is absent
	 * or null.
	 */
	private boolean socialEnabled = true;
	
	/**
	 * Keys are module URLs and values are ModuleConfig objects; loadConfig stores a LinkedHashMap,
	 * so iteration follows the order of the JSON modules array.
	 */
	private Map modules; // Map<URLs, ModuleConfig>
	private String splashUrl;
	private String adType;
	private String adTag;
	
	private String versionNo;
	private String aduponDisplayType;
	private String urbanAirshipAppKey;
	private String urbanAirshipAppSecret;
	/**
	 * Stays false when the configuration has no usable login flag.
	 */
	private boolean loginEnabled;
	private String loginUrl;
	/**
	 * Stays false when the configuration lacks the key or its value is not a boolean.
	 */
	private boolean allowUntrustedSsl;
	
	public AppConfig() {}

	public final HeaderStyle getHeaderStyle() {
		return headerStyle;
	}

	/**
	 * Protected on a final class amounts to package access, so only classes in this package, such
	 * as ConfigSource, can set it.
	 */
	protected final void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}

	public final ModuleConfig getPrimaryModule() {
		return primaryModule;
	}

	protected final void setPrimaryModule(ModuleConfig primaryModule) {
		this.primaryModule = primaryModule;
	}

	public final String getDisplayName() {
		return displayName;
	}

	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Same value as getDisplayName.
	 */
	public final String getApplicationName() {
		return displayName;
	}

	/**
	 * Same value as getAppPk.
	 */
	public final int getApplicationId() {
		return appPk;
	}

	public final int getAppPk() {
		return appPk;
	}

	protected final void setAppPk(int appPk) {
		this.appPk = appPk;
	}

	public final String getBuildPk() {
		return buildPk;
	}

	protected final void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Returns the same host field as the host getter below.
	 */
	public final String getServerHost() {
		return cyvotiaHost;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	protected final void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}

	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final String getSocialConsumerKey() {
		return socialConsumerKey;
	}

	public final void setSocialConsumerKey(String socialConsumerKey) {
		this.socialConsumerKey = socialConsumerKey;
	}

	public final String getSocialConsumerSecret() {
		return socialConsumerSecret;
	}

	public final void setSocialConsumerSecret(String socialConsumerSecret) {
		this.socialConsumerSecret = socialConsumerSecret;
	}

	public final String getThirdPartyKey() {
		return thirdPartyKey;
	}

	public final void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}

	public final boolean isSocialEnabled() {
		return socialEnabled;
	}

	public final void setSocialEnabled(boolean socialEnabled) {
		this.socialEnabled = socialEnabled;
	}

	public final String getAdType() {
		return adType;
	}

	protected final void setAdType(String adType) {
		this.adType = adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null.
	 */
	public final Boolean isLoginEnabled() {
		return loginEnabled;
	}

	protected final void setLoginEnabled(boolean loginEnabled) {
		this.loginEnabled = loginEnabled;
	}

	public final String getLoginUrl() {
		return loginUrl;
	}

	protected final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public final boolean isSecure() {
		return allowUntrustedSsl;
	}

	public final Boolean isAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}

	protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	/**
	 * Returns the stored map itself, so changes made by callers show up in this config.
	 */
	public final Map getModules() {
		return modules;
	}

	protected final void setModules(Map modules) {
		this.modules = modules;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public final String getUrbanAirshipAppKey() {
		return urbanAirshipAppKey;
	}

	protected final void setUrbanAirshipAppKey(String urbanAirshipAppKey) {
		this.urbanAirshipAppKey = urbanAirshipAppKey;
	}

	public final String getVersionNo() {
		return versionNo;
	}

	public final void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public final String getAduponDisplayType() {
		return aduponDisplayType;
	}

	protected final void setAduponDisplayType(String aduponDisplayType) {
		this.aduponDisplayType = aduponDisplayType;
	}

	public final String getUrbanAirshipAppSecret() {
		return urbanAirshipAppSecret;
	}

	protected final void setUrbanAirshipAppSecret(String urbanAirshipAppSecret) {
		this.urbanAirshipAppSecret = urbanAirshipAppSecret;
	}
}
