/*
 * A FeedLoader built with no parser and no downloader, which only this package can create.
 */
package com.cyvotia.app238871.feed.loader;

public final class EmptyFeedLoader extends FeedLoader {

	protected EmptyFeedLoader() {

		super(null, null);
	}
}
