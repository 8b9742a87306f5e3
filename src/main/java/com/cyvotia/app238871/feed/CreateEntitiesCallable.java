package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Inserts each given Entity, plus a FeedEntity row linking it to the owner's feed. An entity is
 * counted only when both inserts affected exactly one row. FeedEntryStore.insertAll runs this
 * inside one transaction.
 */
final class CreateEntitiesCallable implements Callable {
    final Collection entities;
    final FeedEntryStore owner;

    CreateEntitiesCallable(FeedEntryStore owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }

    public final Object call() throws SQLException {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        for (Iterator it = entities.iterator(); it.hasNext(); ) {
            Entity entity = (Entity) it.next();
            // each entity gets a timestamp one second later than the previous one
            calendar.add(Calendar.SECOND, 1);
            entity.setDateCreated(calendar.getTime());
            boolean created = owner.entityDao.create(entity) == 1;
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(owner.feed);
            feedEntity.setEntity(entity);
            // The link is attempted even when the entity insert returned something other than 1.
            boolean linked = owner.feedEntityDao.create(feedEntity) == 1;
            created &= linked;
            if (created) {
                count++;
            }
        }
        return count;
    }
}
