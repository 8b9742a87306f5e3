/*
 * Deletes stored entries by URL, for each URL first the FeedEntity link rows whose entity_id
 * equals it and then the Entity rows whose url equals it, through the DAOs held by the given
 * EntityTrimmer.
 */
package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.services.LoggerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurger implements Callable
{

    final EntityTrimmer helper;
    final Set urls;

    EntryPurger(EntityTrimmer helper, Set urls)
    {
        this.helper = helper;
        this.urls = urls;
    }

    public final Object call()
        throws SQLException
    {
        int deleted = 0;
        String url;
        // The update clause runs after each loop body, so an entry's links are removed before the
        // entry itself; only Entity deletions are added to the returned count, so an empty set
        // returns 0.
        for (Iterator iterator = urls.iterator(); iterator.hasNext(); deleted += helper.entityDao.delete((PreparedDelete)helper.entityDao.deleteBuilder().where().eq("url", url).prepare()))
        {
            url = (String)iterator.next();
            LoggerModule.getLogger().info("FeedEntryPurger purging entry " + url);
            helper.feedEntityDao.delete((PreparedDelete)helper.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
        }

        return deleted;
    }
}
