/*
 * Settings for one app module, built by ConfigSource.parseModules and stored in AppConfig's module
 * map under its URL. Every field can be null, because parseModules reads them with a helper that
 * returns null for missing keys, and JSON numbers arrive as text.
 */
package com.cyvotia.app238871.config;

public final class ModuleConfig {

	private String name;

	private String iconName;

	private String url;

	private String type;

	private String cssSnippet;

	private String jsSnippet;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIconName() {
		return iconName;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getCssSnippet() {
		return cssSnippet;
	}

	public final void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}

	public final String getJsSnippet() {
		return jsSnippet;
	}

	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}
}
