/*
 * Receives the outcome of a tab activity's ad load. On success it places the activity's ad view
 * into the given container and makes the container visible; on failure it only logs the error code
 * and reason.
 */
package com.cyvotia.app238871.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.services.LoggerModule;

final class AdViewListener implements AdLoadListener {
	final PhoneGapTabActivity activity;
	final LinearLayout container;

	AdViewListener(final PhoneGapTabActivity activity, final LinearLayout container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public final void onLoaded() {
		// Reads activity.adView at callback time, so the activity must set that field before
		// starting the load, as PhoneGapTabActivity does.
		container.addView(activity.adView);
		container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(final int errorCode, final String reason) {
		LoggerModule.getLogger().warn(
				"Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + reason + "]");
	}
}
