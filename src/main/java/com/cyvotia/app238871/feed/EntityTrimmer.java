/*
 * Keeps the number of status-1 entity rows near a limit. trimEntries counts those rows with a raw
 * query and collects the urls of every row past the first trimMax. It then passes that set to
 * EntryPurger in a single transaction. Status 1 is the value MarkEntitiesReadCallable sets, and
 * TrimEntriesTask calls this from a background thread.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app238871.database.DatabaseManager;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntityTrimmer {
    private OrmLiteSqliteOpenHelper dbHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;

    public EntityTrimmer(Context context) throws SQLException {
        super();
        dbHelper = DatabaseManager.getInstance().getHelper(context);
        entityDao = dbHelper.getDao(Entity.class);
        feedEntityDao = dbHelper.getDao(FeedEntity.class);
        transactionManager = new TransactionManager(dbHelper.getConnectionSource());
    }

    /**
     * Returns EntryPurger's count, or 0 when fewer than trimMax+1 rows have status 1. With exactly
     * trimMax rows, the loop consumes them all and the cursor ends after the last row, so nothing
     * is collected.
     */
    public final int trimEntries(int trimMax) throws SQLException {
        Cursor cursor = null;
        try {
            String query = "SELECT E.url FROM Entity E " + "where E.status=?";
            cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(1)});
            int totalCount = cursor.getCount();
            Set ids = null;
            if (totalCount >= trimMax) {
                int i = -1;
                // The cursor advances trimMax+1 rows, so trimMax rows stay. With trimMax 100 and
                // 150 rows, rows 101 through 150 (50 ids) are collected.
                while (i < trimMax && cursor.moveToNext()) {
                    ++i;
                }
                if (!cursor.isAfterLast()) {
                    ids = new HashSet();
                    do {
                        ids.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                } // end if cursor is not after last
            } // end if total is >= trimMax
            // Closed before the transaction starts; the finally block only matters for exits by
            // exception.
            cursor.close();
            if (ids != null && ids.size() > 0) {
                return (Integer) transactionManager.callInTransaction(new EntryPurger(this, ids));
            }
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }
}
