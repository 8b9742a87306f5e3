/*
 * Chooses the ad network from the configured ad type and decides once, at start, whether ads are
 * shown. onStart registers four factories by type name and sets the enabled flag only when three
 * things hold: the system ads switch is on, the ad type is not empty and a network is available.
 * Activities then call createAdView and loadAd, and both look up the factory for the current ad
 * type.
 */
package com.cyvotia.app238871.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.ads.AdViewFactory;
import com.cyvotia.app238871.ads.adupon.AduponAdViewFactory;
import com.cyvotia.app238871.ads.web.CustomTagAdViewFactory;
import com.cyvotia.app238871.ads.image.StaticBannerAdapter;
import com.cyvotia.app238871.ads.millennial.MillennialBannerAdapter;
import com.cyvotia.app238871.util.NetworkUtils;
import com.cyvotia.app238871.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends AbstractModule {
	/**
	 * Maps ad type strings from the app config, such as "custom", to AdViewFactory instances.
	 */
	private final Map adFactories = new TreeMap();
	private boolean enabled = true;

	@Override
	@SuppressWarnings("unchecked")
	protected final synchronized boolean onStart(final Context context) {
		// put replaces any existing entry, so calling start again still leaves one factory per
		// type.
		adFactories.put("debug", new StaticBannerAdapter());
		adFactories.put("millennial", new MillennialBannerAdapter());
		adFactories.put("adupon", new AduponAdViewFactory());
		adFactories.put("custom", new CustomTagAdViewFactory());

		final boolean adsEnabled = SystemManager.getInstance().getConfigManager().getConfigSource()
				.getBooleanProperty("ads.enabled");
		final boolean hasAdType = !StringUtil.isNullOrNullString(SystemManager.getInstance()
				.getConfigManager().getConfig().getAdType());
		final boolean connected = NetworkUtils.isNetworkAvailable(context);
		// Example: with ads.enabled true and ad type "custom" but no network, the flag is false
		// and only the network message is logged. The network is checked only here, so a later
		// connection does not turn ads back on.
		this.enabled = adsEnabled && hasAdType && connected;
		if (!enabled && LoggerModule.getLogger().isEnabled()) {
			if (!adsEnabled)
				LoggerModule.getLogger().debug("Ads disabled in system level config");
			if (!hasAdType)
				LoggerModule.getLogger().debug("Ads disabled due to empty ad type");
			if (!connected)
				LoggerModule.getLogger().debug("Ads disabled due to network connection loss");
		}

		return true;
	}

	/**
	 * The null check is needed because TreeMap.get throws NullPointerException for a null key
	 * under natural ordering.
	 */
	private final AdViewFactory getFactory(final String type) {
		// no ad type set has no factory
		return type != null ? (AdViewFactory) adFactories.get(type) : null;
	}

	/**
	 * Binds an actual ad to a predefined adView, using the loadListener to report back progress.
	 *
	 * @param adView
	 * @param loadListener
	 */
	public final void loadAd(final View adView, final AdLoadListener loadListener) {
		final String adType = SystemManager.getInstance().getConfigManager().getConfig().getAdType();
		// An ad type with no registered factory, such as "foo", only logs a warning and leaves the
		// view unbound.
		final AdViewFactory factory = getFactory(adType);

		if (factory != null) {
			factory.bindView(adView, loadListener);
		} else {
			LoggerModule.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
	}

	/**
	 * Creates a visual component that can then be sent to loadAd to bind the ad.
	 *
	 * @param activity
	 * @param parentView Parent component
	 * @return A new UI component
	 */
	public final View createAdView(final Activity activity, final View parentView) {
		final String adType = SystemManager.getInstance().getConfigManager().getConfig().getAdType();
		final AdViewFactory factory = getFactory(adType);

		// Without a factory the caller still gets a plain empty View, so the result is never null.
		return (factory != null) ? factory.createView(activity, parentView) : new View(activity);
	}

	public final boolean isAdsEnabled() {
		return enabled;
	}
}
