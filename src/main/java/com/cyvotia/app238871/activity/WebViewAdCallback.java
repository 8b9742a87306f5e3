/*
 * Reacts to ad loading on the web view screen: on success the activity's ad view is added to the
 * given layout and the layout is made visible; on failure the error code and message are logged as
 * a warning.
 */
package com.cyvotia.app238871.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.services.LoggerModule;

final class WebViewAdCallback implements AdLoadListener {
	final WebViewActivity activity;
	final LinearLayout layout;
	
	WebViewAdCallback(WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	/**
	 * Adds the ad and shows the layout once loading reports success.
	 */
	public final void onLoaded() {
		layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
	}
	
	public final void onError(int errorCode, String errorMessage) {
        LoggerModule.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMessage + "]");
	}
}
