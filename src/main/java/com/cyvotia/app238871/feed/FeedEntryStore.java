/*
 * Persists the entries of one Feed through ORMLite DAOs for Entity and the FeedEntity link table.
 * Two raw queries read urls, the key the link table joins on: those already linked to the feed,
 * and those of a given batch already stored. Writes go through the callable classes, each run by a
 * TransactionManager so that a batch commits or rolls back as a whole. Every method reports
 * SQLException through ErrorReporter and returns a fallback instead of throwing.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;

import com.cyvotia.app238871.database.DatabaseManager;
import com.cyvotia.app238871.database.EntitySyncer;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.components.FeedEntity;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class FeedEntryStore extends EntitySyncer {
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * Package-visible so the callables can write through the same DAOs and feed.
     */
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;

    public FeedEntryStore(Context context, Feed feed) throws SQLException {
        super();
        dbHelper = DatabaseManager.getInstance().getHelper(context);
        entityDao = dbHelper.getDao(Entity.class);
        feedEntityDao = dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        transactionManager = new TransactionManager(dbHelper.getConnectionSource());
    }

    /**
     * Returns the sorted set of urls linked to this feed. On SQLException the set is returned as
     * it stands: null if the query itself failed, otherwise holding the rows read so far.
     */
    public final Collection loadExisting() {
        GenericRawResults rawResults = null;
        Collection ids = null;
        try {
            String query = "SELECT E.url FROM Entity E " + "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " + "INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?";
            rawResults = entityDao.queryRaw(query, String.valueOf(feed.getId()));
            ids = new TreeSet();
            List results = rawResults.getResults();
            for (Iterator it = results.iterator(); it.hasNext(); ) {
                String[] values = (String[]) it.next();
                ids.add(values[0]);
            }
            return ids;
        }
        catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                }
                catch (SQLException e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
        return ids;
    }

    /**
     * Returns which of the given entities' urls already exist in Entity, whatever feed they belong
     * to. Returns null for null or empty input.
     */
    public final Collection extractIdentifiers(Collection entities) {
        GenericRawResults rawResults = null;
        Collection urls = null;
        try {
            if (entities != null && entities.size() > 0) {
                // Builds one IN list of quoted literals: for urls x and a'b the query ends IN
                // ('x','a''b'). A null url becomes the text null.
                String query = "SELECT E.url FROM Entity E " + "WHERE E.url IN (";
                StringBuilder sb = new StringBuilder();
                sb.append(query);
                int count = 0;
                for (Iterator it = entities.iterator(); it.hasNext(); ) {
                    Entity entity = (Entity) it.next();
                    if (count > 0) {
                        sb.append(",");
                    }
                    sb.append("'");
                    // escape quotes inside the SQL string literal
                    sb.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    sb.append("'");
                    count++;
                }
                sb.append(")");
                rawResults = entityDao.queryRaw(sb.toString(), EMPTY_ARGS);
                urls = new TreeSet();
                List results = rawResults.getResults();
                for (Iterator it = results.iterator(); it.hasNext(); ) {
                    String[] values = (String[]) it.next();
                    urls.add(values[0]);
                }
            }
        }
        catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                }
                catch (SQLException e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
        return urls;
    }

    /**
     * Returns how many rows changed. Returns 0 for null input or a failed transaction, which
     * ORMLite rolls back.
     */
    public final int updateAll(Collection entities) {
        if (entities != null) {
            try {
                return (Integer) transactionManager.callInTransaction(new UpdateEntitiesCallable(this, entities));
            }
            catch (SQLException e) {
                ErrorReporter.reportError(e);
            }
        }
        return 0;
    }

    /**
     * Returns the count of entities both inserted and linked to the feed, or 0 on null input or
     * failure.
     */
    public final int insertAll(Collection values) {
        if (values != null) {
            try {
                return (Integer) transactionManager.callInTransaction(new CreateEntitiesCallable(this, values));
            }
            catch (SQLException e) {
                ErrorReporter.reportError(e);
            }
        }
        return 0;
    }

    /**
     * Takes url ids, not Entity objects, and marks those rows with status 1 instead of removing
     * them. EntityTrimmer later collects the status-1 rows. Returns the number of rows updated.
     */
    public final int deleteAll(Collection entities) {
        if (entities != null) {
            try {
                return (Integer) transactionManager.callInTransaction(new MarkEntitiesReadCallable(this, entities));
            }
            catch (SQLException e) {
                ErrorReporter.reportError(e);
            }
        }
        return 0;
    }
}
