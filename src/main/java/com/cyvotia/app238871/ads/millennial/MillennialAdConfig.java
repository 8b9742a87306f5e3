/*
 * Holds the settings for a Millennial ad view: placement id, ad type, refresh interval and extra
 * parameters.
 */
package com.cyvotia.app238871.ads.millennial;

import java.util.Hashtable;

/**
 * Millennial Media configuration
 */
public final class MillennialAdConfig {
	private String apid;
	private String adType;
	/**
	 * There is no setter, so getRefreshInterval always returns -1.
	 */
	private int refreshInterval = -1;
	private Hashtable params;
	private boolean requested = false;

	public final String getApid() {
		return apid;
	}

	public final void setApid(String apid) {
		this.apid = apid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getParams() {
		return params;
	}

	public final void setParams(Hashtable params) {
		this.params = params;
	}
	
	public final void markRequested() {
		this.requested = true;
	}
}
