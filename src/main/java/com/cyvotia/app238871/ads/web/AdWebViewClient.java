/*
 * Reports an ad page's first outcome to an AdLoadListener. It also sends every URL the page
 * navigates to out through an ACTION_VIEW intent instead of loading it in the WebView. One
 * pageFinished flag makes load and error exclusive: whichever callback comes first is delivered,
 * and later ones are ignored.
 */
package com.cyvotia.app238871.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app238871.ads.AdLoadListener;

public final class AdWebViewClient extends WebViewClient
{
  private final Context context;
  private final AdLoadListener listener;
    /**
     * Set by the first finished or error callback and never reset, so one client reports at most
     * once.
     */
    boolean pageFinished;

  public AdWebViewClient(AdLoadListener listener, Context context)
  {
    this.listener = listener;
    this.context = context;
    pageFinished = false;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
      // Every navigation, including redirects inside the ad, opens as a browsable ACTION_VIEW
      // intent; returning true stops the WebView from loading it.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setComponent(null);
      context.startActivity(intent);
      return true;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    if(!pageFinished)
    {
      pageFinished = true;
      listener.onLoaded();
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
      if(!pageFinished)
      {
          pageFinished = true;
          listener.onError(errorCode, description);
      }
  }
}
