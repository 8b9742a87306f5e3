/*
 * FeedProvider backed by the local store through FeedManager. The find and get methods read
 * synchronously and turn any exception into an ErrorReporter report and a null result, while fetch
 * hands the work to a FeedLoadTask. Only one task is tracked, and starting a fetch cancels the
 * previous one first.
 */
package com.cyvotia.app238871.database;

import android.content.Context;

import com.cyvotia.app238871.feed.FeedManager;
import com.cyvotia.app238871.feed.FeedProvider;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;

import java.sql.SQLException;

public final class FeedLoader implements FeedProvider {

    private Context context;
    private FeedLoadTask task;

    public FeedLoader(Context context) {
        this.context = context;
    }

    @Override
    public Feed findFeed(String url) {
        try {
            return loadFeed(url, false);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    @Override
    public Feed getStoredFeed(String url) {
        try {
            return loadFeed(url, true);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    @Override
    public Entity findEntity(String feedUrl, String entityUrl) {
        try {
            return FeedManager.getInstance().findEntityByUrl(entityUrl);
        } catch (SQLException e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    /**
     * With skipEntries true the feed comes back without its entries, which is how getStoredFeed
     * differs from findFeed.
     */
    static Feed loadFeed(String url, boolean skipEntries) throws SQLException {
        Feed feed = FeedManager.getInstance().findFeedByUrl(url);
        if (feed != null && !skipEntries) {
            feed.setEntries(FeedManager.getInstance().getFeedEntries(feed));
        }
        return feed;
    }

    @Override
    public void fetch(String url, ItemListener listener) {
        if (task != null) {
            refresh();
        }
        // A new task is made for each call, since an AsyncTask instance can be executed only once.
        task = new FeedLoadTask(this, context, listener);
        task.execute(url);
    }

    @Override
    public void refresh() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
