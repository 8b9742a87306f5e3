/*
 * Holds one shared OrmLite open helper for the whole process. getHelper creates it on first use
 * from the configured factory, or from a ClassNameProvidedOpenHelperFactory when none was set.
 * release closes it, so the next getHelper builds a fresh one.
 */
package com.cyvotia.app238871.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    private OpenHelperManager.SqliteOpenHelperFactory factory;

    /**
     * Volatile so that the unlocked null check in getHelper sees a fully built helper published by
     * another thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseManager() {
    }

    public static final DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Only takes effect before the first getHelper call or after release, since the factory is
     * consulted only while no helper exists.
     */
    public void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    public OrmLiteSqliteOpenHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (factory == null) {
                        factory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = factory.getHelper(context);
                }
            }
        }
        return helper;
    }

    public void release() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // ignore
                }
                helper = null;
            }
        }
    }

}
