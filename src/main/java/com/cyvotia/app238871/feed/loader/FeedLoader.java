/*
 * Parses each downloaded stream with the FeedParser given at construction and stores the Feed in a
 * FeedResult supplied by createResult.
 */
package com.cyvotia.app238871.feed.loader;

import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.feed.FeedParser;
import com.cyvotia.app238871.loader.DocumentLoader;
import com.cyvotia.app238871.loader.FlagHolder;
import com.cyvotia.app238871.loader.UrlSource;

import java.io.InputStream;

/**
 * Base loader that parses downloaded documents into {@link FeedResult}s.
 */
public abstract class FeedLoader extends DocumentLoader {

    private FeedParser factory;

    @Override
    public final void parseDocument(FlagHolder result, UrlSource source, InputStream xml) throws Exception {

        // The cast assumes the result object came from createResult below.
        FeedResult feedResult = (FeedResult) result;
        feedResult.setFeed(this.factory.parse(source.getUrl(), xml));
        // The flags are set only after parse returns, so a parser exception leaves this result's
        // flags unset here.
        feedResult.setFlags(16777217);
    }

    @Override
    public final FlagHolder createResult() {

        return new FeedResult();
    }

    public FeedLoader(FeedParser factory, Downloader downloader) {
        super(downloader);

        this.factory = factory;
    }

    public final FeedParser getFactory() {
        return factory;
    }
}
