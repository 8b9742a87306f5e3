package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;

/**
 * Finds stored feeds and entities; fetch reports its outcome through the listener.
 */
public interface FeedProvider
{

    public abstract Feed findFeed(String s);

    public abstract Entity findEntity(String s, String s1);

    public abstract void fetch(String s, ItemListener itemlistener);

    public abstract void refresh();

    public abstract Feed getStoredFeed(String s);
}
