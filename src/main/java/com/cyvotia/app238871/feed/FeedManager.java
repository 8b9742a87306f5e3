/*
 * Drives feed loading. loadFeed and loadAlbum put the screen into its loading state and hand a new
 * FeedLoadListener to the feed provider. doFetchFeed downloads a feed, stores or merges it into
 * the database and reports to an ItemListener; fetchFeed runs it on a FeedLoadTask and
 * fetchFeedResult runs it on the calling thread. The static lookups read Feed, Entity and
 * FeedEntity rows through ORMLite DAOs from the shared database helper.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.cache.ResultMessages;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.components.FeedEntity;
import com.cyvotia.app238871.feed.loader.FeedLoadListener;
import com.cyvotia.app238871.feed.loader.FeedResult;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.loader.StringUrlSource;
import com.cyvotia.app238871.services.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Singleton that keeps the one load listener currently driving the main feed view.
 */
public final class FeedManager
{

    /**
     * Eagerly created, so getInstance never returns null.
     */
    private static final FeedManager INSTANCE = new FeedManager();
    private FeedLoadListener loadListener;

    public static final FeedManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Shows the loading state and starts a fetch. Any previous listener is cancelled first, so its
     * late progress and messages post nothing over the new load.
     */
    public final FeedLoadListener loadFeed(BaseActivity activity, String url, String section, boolean showErrorOnFailure)
    {
        LoggerModule.getLogger().info("Loading feed [" + url + "]");
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        // The spinner replaces the refresh button.
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        if (loadListener != null)
        {
            loadListener.cancel();
            // The provider refresh runs only when an earlier load existed; the first call skips
            // both the cancel and the refresh.
            SystemManager.getInstance().getFeedModule().getFeedProvider().refresh();
        }
        SystemManager.getInstance().getViewFlipperService().showView(R.id.loaderview);
        loadListener = new FeedLoadListener(activity, url, section, R.id.feedview, 10001, 10006, showErrorOnFailure);
        SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(url, loadListener);
        return loadListener;
    }

    /**
     * This listener is neither stored nor cancelled by later loads, unlike the one in loadFeed.
     */
    public static void loadAlbum(BaseActivity activity, String url, String section, boolean showErrorOnFailure)
    {
        LoggerModule.getLogger().info("Loading album [" + url + "]");
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewFlipperService().showView(R.id.loaderview);
        FeedLoadListener listener = new FeedLoadListener(activity, url, section, R.id.albumview, 10003, 10006, showErrorOnFailure);
        SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(url, listener);
    }

    public static Feed findFeedByUrl(String url)
        throws SQLException
    {
        Dao dao = feedDao();
        // queryForFirst yields null when no stored feed has this URL, which doFetchFeed treats as
        // a feed that has not been saved yet.
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity findEntityByUrl(String url)
        throws SQLException
    {
        Dao dao = SystemManager.getInstance().getDatabaseService().getHelper().getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao()
        throws SQLException
    {
        return SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class);
    }

    /**
     * Entries are linked to feeds by URL: FeedEntity.entity_id holds the Entity url, so the
     * subquery collects this feed's entry URLs.
     */
    public static List getFeedEntries(Feed feed)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabaseService().getHelper();
        Dao entityDao = helper.getDao(Entity.class);
        Dao feedEntityDao = helper.getDao(FeedEntity.class);
        QueryBuilder entityIdQuery = feedEntityDao.queryBuilder();
        entityIdQuery.selectColumns("entity_id");
        entityIdQuery.where().eq("feed_id", feed.getId());
        QueryBuilder query = entityDao.queryBuilder();
        // Entries with status 1 are left out of the list.
        query.where().in("url", entityIdQuery).and().ne("status", 1);
        // Newest pubdate comes first, and entries with the same pubdate are ordered by
        // dateCreated, oldest first.
        query.orderBy("pubdate", false);
        query.orderBy("dateCreated", true);
        return entityDao.query(query.prepare());
    }

    public final void fetchFeed(Context context, String url, ItemListener listener)
    {
        // Returns at once; the outcome reaches listener.onResult on the UI thread after the
        // background fetch.
        new FeedLoadTask(this, context, listener).execute(new String[] {url});
    }

    public final FeedResult fetchFeedResult(Context context, String url, ItemListener listener)
    {
        // Blocks the caller for the whole download and database work.
        return doFetchFeed(context, url, listener);
    }

    /**
     * Looks up the stored feed first, so that new entries merge into it. The result code is tested
     * under the 0x11000000 mask. With code 0x1000001 the mask gives 0x1000000 and the save path
     * runs; with 0x10000001 it gives 0x10000000 and onError fires. On success the stored feed's
     * entries are reloaded from the database and its lastUpdated is set before onProgress.
     */
    static FeedResult doFetchFeed(Context context, String url, ItemListener listener)
    {
        FeedResult result = null;
        Feed feed = null;
        try
        {
            feed = findFeedByUrl(url);
            StringUrlSource source = new StringUrlSource(url);
            result = (FeedResult)SystemManager.getInstance().getFeedModule().getFeedFetcher().load(source, listener);
            // The fallback code set below, 0x10000001, fails this same test.
            if ((0x11000000 & result.getResultCode()) != 0x1000000)
            {
                if (listener != null)
                {
                    listener.onError(new Exception("Feed download failed with result [" + ResultMessages.getResultName(result.getResultCode()) + "]"), result.getResultCode());
                }
            } else
            {
                if (listener != null)
                {
                    listener.onMessage("Saving...");
                }
                Feed downloaded = result.getFeed();
                if (downloaded != null)
                {
                    if (feed == null)
                    {
                        // The downloaded feed becomes the stored one, even if saving it fails
                        feed = downloaded;
                        SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class).create(downloaded);
                    }
                    // Downloaded entries are merged into the stored feed, which is the downloaded
                    // object itself when the feed was just created.
                    new FeedEntryStore(context, feed).sync(downloaded.getEntries(), listener);
                }
                if (feed != null)
                {
                    // The entries are reloaded from the database rather than taken from the parsed
                    // download, so they follow getFeedEntries' filter and order.
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    feedDao().update(feed);
                }
                if (listener != null)
                {
                    listener.onProgress(feed, result.getResultCode());
                }
            }
        }
        catch (SQLException e)
        {
            ErrorReporter.reportError(e);
            if (listener != null)
            {
                // Only SQLException is caught here, and it is reported with this fixed code
                // whatever the download's code was.
                listener.onError(e, 0x10001011);
            }
        }
        if (result != null)
        {
            // The returned feed is the stored one, or null when none exists and nothing was
            // downloaded; it replaces the parsed feed the loader put in the result.
            result.setFeed(feed);
        } else
        {
            // Reached when an SQLException came before the loader returned, for example from
            // findFeedByUrl.
            result = new FeedResult();
            result.setResultCode(0x10000001);
        }
        return result;
    }

}
