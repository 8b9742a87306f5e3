/*
 * Builds an Adupon ad request URL from config properties, device identifiers, app identity and
 * last known location, then loads it into a JavaScript-enabled WebView. The display type chooses
 * both the URL path segment and the loading mode. Empty or "JS" wraps the URL in a script tag
 * inside a small HTML page; any other value loads the URL directly. When a listener is given, an
 * AdWebViewClient reports the first load or error to it.
 */
package com.cyvotia.app238871.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.ads.AdViewFactory;
import com.cyvotia.app238871.ads.web.AdWebViewClient;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.services.LocationModule;
import com.cyvotia.app238871.services.LoggerModule;
import com.socialize.util.StringUtils;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

/**
 * Adupon ad-network view factory
 */
public final class AduponAdViewFactory implements AdViewFactory
{
  private final EmptyHelper helper = new EmptyHelper();

    @Override
    public final View createView( Activity ctx, View view )
    {
    // A null activity is rejected before any view is created.
    if(ctx == null)
    throw new InvalidParameterException();
    WebView renderView = new WebView(ctx);
    renderView.getSettings().setJavaScriptEnabled(true);
    return renderView;
    }

    /**
     * Holds the URL built by the latest bindView call; each call overwrites it.
     */
    String adUrl = null;

    @Override
    public final void bindView( View view, AdLoadListener listener )
    {
	// The view must be a WebView, normally the one createView returned; any other view type fails
	// this cast.
	WebView webView = ( WebView ) view;
	Context context = webView.getContext();
	ConfigProperties props = SystemManager.getInstance().getConfigManager().getConfigSource();
	AppConfig appConfig = SystemManager.getInstance().getConfigManager().getConfig();

	StringBuilder buffer = new StringBuilder();
	// The base endpoint comes from the property, with the built-in URL used when the property is
	// unset.
	buffer.append(props.getPropertyOrFallback("ads.adupon.url","http://adproxy.mobi/mproxy/"));

	String displayType = appConfig.getAduponDisplayType();
	// Empty or JS (in any case) selects the j/ segment and every other value selects f/, matching
	// the loading mode chosen further down.
	if (StringUtils.isEmpty(displayType) || displayType.equalsIgnoreCase("JS")){
	    buffer.append("j/");
	} else {
	    buffer.append("f/");
	}

	// Network id, then site id, then a fixed 0 segment.
	buffer.append(props.getProperty("ads.adupon.network.id")); buffer.append("/");
	buffer.append(props.getProperty("ads.adupon.site.id")); buffer.append("/0/");

	// The slot size is fixed at 320x50; the next segments are prefix.value pairs, e.g.
	// .../w.320/h.50/d.<device id>/mmn.<device>/rn.<random>/.
	buffer.append("w.320/h.50/");
	buffer.append("d." + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) ); buffer.append("/");
	buffer.append("mmn." + Build.DEVICE ); buffer.append("/");
	// The random value makes every request URL different.
	buffer.append("rn." + String.valueOf(Math.random()) );

	int appPk = appConfig.getAppPk();
	buffer.append("/");
	buffer.append("aid.");
	buffer.append(String.valueOf(appPk));

	// The display name goes into a path segment, so it is URL-encoded with the platform default
	// charset.
	String name = URLEncoder.encode(appConfig.getDisplayName());
	buffer.append("/");
	buffer.append("app.");
	buffer.append(name);

	LocationModule locationModule = SystemManager.getInstance().getLocationProvider();
	// Latitude and longitude segments are added only when a location module exists and has a last
	// location; otherwise the URL ends after the app segment.
	if (locationModule != null) {
	    Location loc = locationModule.getLastLocation();
	    if (loc != null) {
	        buffer.append("/");
	        buffer.append("lt.");
	        buffer.append(loc.getLatitude());

	        buffer.append("/");
	        buffer.append("lg.");
	        buffer.append(loc.getLongitude());
	    }
	}

	adUrl = buffer.append("/").toString();
	if( webView == null || adUrl == null )
	{
	    return;
	}
	if(LoggerModule.getLogger().isLoggingEnabled())
	{
	    LoggerModule.getLogger().debug("Loading adupon url [" + adUrl + "]");
	}
	// Without a listener, no AdWebViewClient is attached, so load results are not reported and
	// links are not sent out as intents.
	if(listener != null)
	{
	    webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
	}
    // The display type is read again here and must agree with the earlier check, so the j/ or f/
    // path fits the loading mode.
    String aduponDisplayType = SystemManager.getInstance().getConfigManager().getConfig().getAduponDisplayType();
    if ( StringUtils.isEmpty(aduponDisplayType) || aduponDisplayType.equalsIgnoreCase("JS") ) {
	    StringBuilder content = new StringBuilder();
	    content.append("<html>");
	    content.append("<body style=\"margin:0px;padding:0px\">");
	    content.append("<div align=\"center\" style=\"margin:0px;padding:0px\">");
	    content.append("<script src=\"");
	    content.append(adUrl);
	    content.append("\"></script>");
	    content.append("</div>");
	    content.append("</body>");
	    content.append("</html>");
	    // In JS mode, the ad URL becomes the script src in a minimal zero-margin page loaded with
	    // an empty base URL.
	    webView.loadDataWithBaseURL("", content.toString(), "text/html", "utf-8", null);

	} else {
	    // Otherwise the ad URL itself is loaded as the page.
	    webView.loadUrl(adUrl);
	}
    }
}
