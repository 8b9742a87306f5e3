/*
 * Carries a parsed Feed together with the integer flags from loading it. The result code and
 * status both read the same flags.
 */
package com.cyvotia.app238871.feed.loader;

import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.loader.AbstractFlagHolder;

public final class FeedResult extends AbstractFlagHolder {

	private Feed feed;

	public final Feed getFeed() {

		return this.feed;
	}

	public final void setFeed(Feed feed) {

		this.feed = feed;
	}

	/** The result code is the flags. */
	public final int getResultCode() {
		return getFlags();
	}

	public final void setResultCode(int resultCode) {
		setFlags(resultCode);
	}

	/**
	 * Returns the same value as getResultCode.
	 */
	public final int getStatus() {
		return getFlags();
	}
}
