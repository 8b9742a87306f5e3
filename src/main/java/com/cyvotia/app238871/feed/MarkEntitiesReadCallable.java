/*
 * Looks up each given url id in Entity and, when a row is found, sets status 1 and a new
 * modification date. Returns how many updates affected exactly one row. Ids with no row are
 * skipped without error.
 */
package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkEntitiesReadCallable implements Callable {
    final Collection entities;
    final FeedEntryStore owner;

    MarkEntitiesReadCallable(FeedEntryStore owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }

    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator it = entities.iterator(); it.hasNext(); ) {
            boolean deleted = false;
            String id = (String) it.next();
            // queryForId returns null when no row has this id.
            Entity entity = (Entity) owner.entityDao.queryForId(id);
            if (entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                deleted = owner.entityDao.update(entity) == 1;
            }
            if (deleted) {
                count++;
            }
        }
        return count;
    }
}
