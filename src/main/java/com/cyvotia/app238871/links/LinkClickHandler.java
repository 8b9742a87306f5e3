/*
 * Intercepts each link a WebView tries to load and routes it by scheme prefix to one of four
 * LinkAction callbacks.
 */
package com.cyvotia.app238871.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkClickHandler extends WebViewClient {

    private LinkAction audioHandler;
    private LinkAction videoHandler;
    private LinkAction mapHandler;
    private LinkAction defaultHandler;

    public LinkClickHandler(LinkAction audioHandler, LinkAction videoHandler, LinkAction mapHandler, LinkAction defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String link) {
        String url = link.toLowerCase().trim();

        if (url.startsWith("playaudio://")) {
            audioHandler.handle(link);
        } else if (url.startsWith("playvideo://")) {
            videoHandler.handle(link);
        } else if (url.startsWith("showmap://")) {
            mapHandler.handle(link);
        } else {
            defaultHandler.handle(link);
        }

        // Always true, so the WebView never loads the URL itself, even in the default case.
        return true;
    }
}
