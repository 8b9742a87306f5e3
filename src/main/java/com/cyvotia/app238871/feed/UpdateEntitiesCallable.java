/*
 * Updates each given Entity in turn, stamping modification dates one second apart, starting a
 * second after the call. Returns how many updates affected exactly one row.
 * FeedEntryStore.updateAll runs this inside one transaction.
 */
package com.cyvotia.app238871.feed;

import com.cyvotia.app238871.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateEntitiesCallable implements Callable {
    final Collection entities;
    final FeedEntryStore owner;

    UpdateEntitiesCallable(FeedEntryStore owner, Collection entities) {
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
            entity.setDateModified(calendar.getTime());
            // An entity with no stored row updates nothing and is not counted.
            boolean updated = owner.entityDao.update(entity) == 1;
            if (updated) {
                count++;
            }
        }
        return count;
    }
}
