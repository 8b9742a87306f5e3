/*
 * A FeedLoader that passes its parser and downloader through unchanged and adds nothing.
 */
package com.cyvotia.app238871.feed.loader;

import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.feed.FeedParser;

public final class DefaultFeedLoader extends FeedLoader {

	public DefaultFeedLoader(FeedParser parserFactory, Downloader downloader) {
		super(parserFactory, downloader);
	}
}
