package com.cyvotia.app238871.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.ads.AdViewFactory;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.util.DensityUtil;
import com.cyvotia.app238871.util.ViewUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Banner Ad factory for Millennial Media
 */
public final class MillennialBannerAdapter implements AdViewFactory {
	@Override
	public final View createView(Activity activity, View rootView) {
		MillennialAdConfig config = new MillennialAdConfig();
		final ConfigProperties props = SystemManager.getInstance().getConfigManager().getProperties();
		
		// Read the type
		config.setAdType(props.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom"));
		
		// Read the hard coded height
		int height = props.getIntProperty("ads.raw.height", 53);
		
		// The app's ad tag is used as the Millennial placement id.
		config.setApid(SystemManager.getInstance().getConfigManager().getAppConfig().getAdTag());
		// This only sets a flag; the refresh interval stays at its default of -1 when passed to
		// MMAdView.
		config.markRequested();
		
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The width is the display width, already in pixels; the height goes through
		// DensityUtil.toPixels from ads.raw.height, which defaults to 53.
		params.put("width", String.valueOf(SystemManager.getInstance().getNetworkManager().getDisplayMetrics().widthPixels));
		params.put("height", String.valueOf(DensityUtil.toPixels(height)));
		config.setParams(params);
		
		// Create the adView
		MMAdView adView = new MMAdView(activity, config.getApid(),
				config.getAdType(), config.getRefreshInterval(), config.getParams());
		
		// Build the ID
		adView.setId(ViewUtil.nextViewId(rootView));
		return adView;
	}

	/**
	 * The ad is requested only here, after createView. The listener is notified as soon as
	 * callForAd returns, whatever the outcome of the request.
	 */
	@Override
	public final void bindView(View adView, AdLoadListener listener) {
		// Request the ad
		((MMAdView) adView).callForAd();
		
		// let everyone know we are done
		if(null != listener)
			listener.onLoaded();
	}
}
