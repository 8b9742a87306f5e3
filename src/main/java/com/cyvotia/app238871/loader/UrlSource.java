package com.cyvotia.app238871.loader;

/**
 * DocumentLoader.load may call getUrl more than once per load.
 */
public interface UrlSource {
	
	/**
	 * Get a url to handle this time 
	 * @return the url to handle this time
	 */
	String getUrl();
	
}
