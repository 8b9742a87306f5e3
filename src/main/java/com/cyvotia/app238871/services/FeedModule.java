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
import com.cyvotia.app238871.feed.loader2.DefaultFeedLoader;

import java.io.IOException;

public final class FeedModule extends AbstractModule {
	private FeedProvider feedManager;
	private DefaultFeedLoader feedFetcher;
    private Downloader feedProvider;

	@Override
	protected final boolean onStart(final Context context) {
		final HttpDownloader httpDownloader = new HttpDownloader(context);
		final UrlDownloader urlDownloader = new UrlDownloader(context);
        // Feed downloads are capped like images: 5 * 1024 * 1024 = 5,242,880 bytes unless
        // configured.
        httpDownloader.setMaxSize(ConfigProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5L * 1024 * 1024));
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		
		feedProvider = new FallbackDownloader(httpDownloader, urlDownloader);
		feedProvider.init(context);
		
		// The feed loader fetches through the fallback downloader; the manager is a separate
		// FeedLoader.
		feedFetcher = new DefaultFeedLoader(new FeedFactory(), feedProvider);
		feedManager = new FeedLoader(context);

		return true;
	}

	public final FeedProvider getFeedManager() {
		return feedManager;
	}

	public final FeedProvider getFeedProvider() {
		return feedManager;
	}

	public final DefaultFeedLoader getFeedFetcher() {
		return feedFetcher;
	}

	@Override
	protected final void onStop(Context context) throws IOException {
	    if (feedProvider != null) {
	       // The downloader is released on stop. The null check covers stopping after a failed
	       // start.
	       feedProvider.destroy(context);
	    }
		super.onStop(context);
	}
}
