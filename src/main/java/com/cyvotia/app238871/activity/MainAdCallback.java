package com.cyvotia.app238871.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.services.LoggerModule;

/**
 * Callback for the main activity's ad.
 */
final class MainAdCallback implements AdLoadListener {
	final MainActivity activity;
	final LinearLayout layout;

	MainAdCallback(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	/** Shows the ad once it has loaded. */
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);

		// Raise the content's bottom margin by the handle height
		ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flipper.getLayoutParams();
		// Adds to the existing margin rather than setting it: margin 10 with handleHeight 50
		// becomes 60.
		layoutParams.bottomMargin += activity.handleHeight;
		// Setting the params again is needed for the changed margin to take effect.
		flipper.setLayoutParams(layoutParams);
	}

	/**
	 * Logs the failure when the ad fails to load.
	 */
	public final void onError(int errorCode, String errorMessage) {
		// The failure is only logged; the layout stays hidden and the margin is unchanged.
		LoggerModule.getLogger().warn(
				"Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMessage + "]");
	}
}
