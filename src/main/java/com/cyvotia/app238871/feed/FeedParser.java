package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Feed;

import java.io.InputStream;

/**
 * Subclasses build a Feed from the stream for the given string.
 */
public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String s, InputStream inputstream);
}
