/*
 * Builds the feed networking chain at start: HTTP and URL downloaders with one shared size cap,
 * wrapped in a fallback downloader; a feed loader built on a FeedFactory and that downloader; and
 * a database-backed feed provider. onStop releases the downloader.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.database.FeedLoader;
import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.downloader.FallbackDownloader;
import com.cyvotia.app238871.downloader.HttpDownloader;
import com.cyvotia.app238871.downloader.UrlDownloader;
import com.cyvotia.app238871.feed.FeedProvider;
import com.cyvotia.app238871.feed.factory.FeedFactory;
import com.cyvotia.app238871.feed.loader.DefaultFeedLoader;

import java.io.IOException;

public final class FeedModule extends AbstractModule {
	private FeedProvider feedProvider;
	private DefaultFeedLoader feedFetcher;
    private Downloader feedDownloader;

	@Override
	protected final boolean onStart(final Context context) {
		final HttpDownloader httpDownloader = new HttpDownloader(context);
		final UrlDownloader urlDownloader = new UrlDownloader(context);
        // The cap comes from feed.provider.maxDataSizeBytes and defaults to 5L * 1024 * 1024 =
        // 5,242,880 bytes.
        httpDownloader.setMaxSize(ConfigProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5L * 1024 * 1024));
        // Copies the HTTP limit so both downloaders enforce the same cap.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		
		feedDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
		// The downloader is initialized before the loader receives it.
		feedDownloader.init(context);
		
		// The feed loader fetches through the fallback downloader; the provider is the database
		// FeedLoader.
		feedFetcher = new DefaultFeedLoader(new FeedFactory(), feedDownloader);
		feedProvider = new FeedLoader(context);

		return true;
	}

	/**
	 * Both getters return the same provider, which is null before start.
	 */
	public final FeedProvider getFeedManager() {
		return feedProvider;
	}

	public final FeedProvider getFeedProvider() {
		return feedProvider;
	}

	public final DefaultFeedLoader getFeedFetcher() {
		return feedFetcher;
	}

	@Override
	protected final void onStop(Context context) throws IOException {
	    if (feedDownloader != null) {
	       feedDownloader.destroy(context);
	    }
		super.onStop(context);
	}
}
