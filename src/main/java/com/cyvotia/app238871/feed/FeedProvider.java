/*
 * The operations FeedManager and the feed handlers use: fetching a URL for an ItemListener,
 * refreshing after a cancelled load, and looking up feeds and entries.
 */
package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;

public interface FeedProvider
{

    Feed findFeed(String url);

    Entity findEntity(String feedUrl, String entityUrl);

    void fetch(String url, ItemListener listener);

    void refresh();

    Feed getStoredFeed(String url);
}
