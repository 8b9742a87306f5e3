/*
 * Shows an ad from a bundled HTML asset page in a JavaScript-enabled WebView, with no network URL
 * built in code. createView rejects a null activity. bindView requires a non-null WebView,
 * attaches an AdWebViewClient when a listener is given, and loads the asset page.
 */
package com.cyvotia.app238871.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.ads.AdViewFactory;

import java.security.InvalidParameterException;

public final class CustomTagAdViewFactory implements AdViewFactory {
    @Override
    public final View createView( Activity ctx, View view )
    {
	if(ctx == null)
	{
	    throw new InvalidParameterException();
	} else
	{
	    WebView renderView = new WebView(ctx);
	    renderView.getSettings().setJavaScriptEnabled(true);
	    return renderView;
	}
    }

    @Override
    public final void bindView( View renderView, AdLoadListener listener )
    {
        WebView webView = ( WebView ) renderView;
        // A null view is rejected here; a view that is not a WebView already fails the cast above.
        if( webView == null )
        {
            throw new InvalidParameterException();
        }
        if( listener != null )
        {
            webView.setWebViewClient( ( new AdWebViewClient( listener, webView.getContext() ) ) );
        }
        // Loads the same packaged page every time; no config value or device data goes into the
        // request.
        webView.loadUrl("file:///android_asset/custom_ad_tag.html");
    };

}
