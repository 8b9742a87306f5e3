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
import com.cyvotia.app238871.feed.loader.FeedLoader;
import com.cyvotia.app238871.feed.loader2.FeedResult;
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
 * Singleton that keeps the one loader currently driving the main feed view.
 */
public final class FeedManager
{

    private static final FeedManager INSTANCE = new FeedManager();
    private FeedLoader feedAdapter;

    public static final FeedManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Shows the loading state and starts a fetch. Any previous loader is cancelled first, so its
     * late progress and messages post nothing over the new load.
     */
    public final FeedLoader loadFeed(BaseActivity baseactivity, String s, String s1, boolean flag)
    {
        LoggerModule.getLogger().info((new StringBuilder("Loading feed [")).append(s).append("]").toString());
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        // 0 is VISIBLE and 8 is GONE: the spinner replaces the refresh button.
        baseactivity.findViewById(R.id.slider_progress).setVisibility(0);
        view.setVisibility(8);
        if (feedAdapter != null)
        {
            feedAdapter.cancel();
            SystemManager.getInstance().getFeedModule().getFeedProvider().refresh();
        }
        SystemManager.getInstance().getViewFlipperService().showView(R.id.loaderview);
        // Posts 10001 on success and 10006 through onError.
        feedAdapter = new FeedLoader(baseactivity, s, s1, R.id.feedview, 10001, 10006, flag);
        SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(s, feedAdapter);
        return feedAdapter;
    }

    /**
     * This loader is neither stored nor cancelled by later loads, unlike the one in loadFeed.
     */
    public static void loadAlbum(BaseActivity baseactivity, String s, String s1, boolean flag)
    {
        LoggerModule.getLogger().info((new StringBuilder("Loading album [")).append(s).append("]").toString());
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewFlipperService().showView(R.id.loaderview);
        FeedLoader feedloader = new FeedLoader(baseactivity, s, s1, R.id.albumview, 10003, 10006, flag);
        SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(s, feedloader);
    }

    /**
     * Returns null when no feed has this url.
     */
    public static Feed findFeedByUrl(String s)
        throws SQLException
    {
        Dao dao = feedDao();
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", s).prepare());
    }

    public static Entity findEntityByUrl(String s)
        throws SQLException
    {
        Dao dao = SystemManager.getInstance().getDatabaseService().getHelper().getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", s).prepare());
    }

    private static Dao feedDao()
        throws SQLException
    {
        return SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class);
    }

    /**
     * Entities linked to the feed, excluding status 1. FeedEntity.entity_id holds the entity url,
     * as the subquery matches it against url. Newest pubdate comes first; ties go to the oldest
     * dateCreated.
     */
    public static List getFeedEntries(Feed feed)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = SystemManager.getInstance().getDatabaseService().getHelper();
        Dao dao1 = ormlitesqliteopenhelper.getDao(Entity.class);
        Dao dao = ormlitesqliteopenhelper.getDao(FeedEntity.class);
        QueryBuilder querybuilder1 = dao.queryBuilder();
        querybuilder1.selectColumns(new String[] {
            "entity_id"
        });
        querybuilder1.where().eq("feed_id", feed.getId());
        QueryBuilder querybuilder = dao1.queryBuilder();
        querybuilder.where().in("url", querybuilder1).and().ne("status", Integer.valueOf(1));
        querybuilder.orderBy("pubdate", false);
        querybuilder.orderBy("dateCreated", true);
        return dao1.query(querybuilder.prepare());
    }

    public final void fetchFeed(Context context, String s, ItemListener itemlistener)
    {
        (new FeedLoadTask(this, context, itemlistener)).execute(new String[] {
            s
        });
    }

    public final FeedResult fetchFeedResult(Context context, String s, ItemListener itemlistener)
    {
        return doFetchFeed(context, s, itemlistener);
    }

    /**
     * Never returns null. If no download result exists because of a SQLException, the returned
     * result has code 0x10000001 and no feed.
     */
    static FeedResult doFetchFeed(Context context, String s, ItemListener itemlistener)
    {
        FeedResult feedresult = null;
        Feed feed = null;
        try
        {
            feed = findFeedByUrl(s);
            StringUrlSource stringurlsource = new StringUrlSource(s);
            feedresult = (FeedResult)SystemManager.getInstance().getFeedModule().getFeedFetcher().load(stringurlsource, itemlistener);
            // Success means the bits under 0x11000000 equal exactly 0x1000000. For example,
            // 0x1000010 passes, but 0x10001011 masks to 0x10000000 and fails.
            if ((0x11000000 & feedresult.getResultCode()) != 0x1000000)
            {
                if (itemlistener != null)
                {
                    itemlistener.onError(new Exception((new StringBuilder("Feed download failed with result [")).append(ResultMessages.getResultName(feedresult.getResultCode())).append("]").toString()), Integer.valueOf(feedresult.getResultCode()));
                }
            } else
            {
                if (itemlistener != null)
                {
                    itemlistener.onMessage("Saving...");
                }
                Feed feed2 = feedresult.getFeed();
                if (feed2 != null)
                {
                    // First fetch of this url: the downloaded feed is stored as the new row. Later
                    // fetches keep the existing row and only add entries to it.
                    if (feed == null)
                    {
                        // The downloaded feed becomes the stored one, even if saving it fails
                        feed = feed2;
                        SystemManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class).create(feed2);
                    }
                    (new FeedEntryStore(context, feed)).sync(feed2.getEntries(), itemlistener);
                }
                if (feed != null)
                {
                    // Reload from the database so the feed holds all stored, filtered and ordered
                    // entries, not just the downloaded ones.
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    feedDao().update(feed);
                }
                if (itemlistener != null)
                {
                    itemlistener.onProgress(feed, Integer.valueOf(feedresult.getResultCode()));
                }
            }
        }
        catch (SQLException sqlexception)
        {
            ErrorReporter.reportError(sqlexception);
            if (itemlistener != null)
            {
                // Database failures reach the listener with code 0x10001011.
                itemlistener.onError(sqlexception, Integer.valueOf(0x10001011));
            }
        }
        // The result carries the stored feed, not the freshly parsed one.
        if (feedresult != null)
        {
            feedresult.setFeed(feed);
        } else
        {
            feedresult = new FeedResult();
            feedresult.setResultCode(0x10000001);
        }
        return feedresult;
    }

}
