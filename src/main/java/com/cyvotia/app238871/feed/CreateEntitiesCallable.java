package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Inserts each entity and a FeedEntity link to the owner's feed. An item counts only if both
 * inserts affect exactly one row.
 */
final class CreateEntitiesCallable implements Callable {
    final Collection entities;
    final FeedEntryStore owner;

    CreateEntitiesCallable(FeedEntryStore this$0, Collection entities) {
        owner = this$0;
        this.entities = entities;
    }

    public final Object call() throws SQLException {
        int count = 0;
        // Creation times are now+1s, now+2s and so on, following iteration order.
        Calendar c = Calendar.getInstance();
        for (Iterator it = entities.iterator(); it.hasNext(); ) {
            Entity e = (Entity) it.next();
            // each entity gets a timestamp one second later than the previous one
            c.add(Calendar.SECOND, 1);
            e.setDateCreated(c.getTime());
            boolean res = owner.entityDao.create(e) == 1;
            // The link row is created even when the entity insert did not report one row.
            FeedEntity fe = new FeedEntity();
            fe.setFeed(owner.feed);
            fe.setEntity(e);
            boolean feRes = owner.feedEntityDao.create(fe) == 1;
            res &= feRes;
            if (res) {
                count++;
            }
        }
        return count;
    }
}
