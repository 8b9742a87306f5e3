/*
 * Supplies a URL, fixed at construction, through the UrlSource interface.
 */
package com.cyvotia.app238871.loader;

public final class StringUrlSource
implements UrlSource {
	
	private String url;
	
	public StringUrlSource(String url) {
		super();
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}
	
}
