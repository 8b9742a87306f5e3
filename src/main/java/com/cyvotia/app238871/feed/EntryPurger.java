package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.services.LoggerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes stored entries by url, removing each url's feed links before its entity row. The result
 * counts only deleted entity rows. An empty set returns 0.
 */
final class EntryPurger implements Callable
{

    final EntityTrimmer helper;
    final Set urls;

    EntryPurger(EntityTrimmer entitytrimmer, Set set)
    {
        helper = entitytrimmer;
        urls = set;
    }

    public final Object call()
        throws SQLException
    {
        int i = 0;
        String s;
        for (Iterator iterator = urls.iterator(); iterator.hasNext(); i += helper.entityDao.delete((PreparedDelete)helper.entityDao.deleteBuilder().where().eq("url", s).prepare()))
        {
            s = (String)iterator.next();
            LoggerModule.getLogger().info((new StringBuilder("FeedEntryPurger purging entry ")).append(s).toString());
            helper.feedEntityDao.delete((PreparedDelete)helper.feedEntityDao.deleteBuilder().where().eq("entity_id", s).prepare());
        }

        return Integer.valueOf(i);
    }
}
