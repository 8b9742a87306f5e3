/*
 * Creates and upgrades the app's SQLite database by running bundled script files through
 * SqliteScriptRunner. When the database is first created it runs db_create.xml and then calls
 * onUpgrade, which runs db_update.xml when the new version is higher. Script failures are passed
 * to ErrorReporter and swallowed, so opening the database goes on instead of failing.
 */
package com.cyvotia.app238871.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.logging.WrappedException;
import com.cyvotia.app238871.script.SqliteScriptRunner;
import com.cyvotia.app238871.services.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Held for the helper's lifetime and passed to runScript in both callbacks.
     */
    private Context context;
    private String dbName;

    public DatabaseHelper(Context context, String dbName, int version) {
        // A null cursor factory makes SQLite use its default cursors, and version decides whether
        // the framework calls onCreate or onUpgrade.
        super(context, dbName, null, version);
        this.context = context;
        this.dbName = dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
        SqliteScriptRunner scriptRunner = new SqliteScriptRunner(sqLiteDatabase, "db_create.xml");
        try {
            scriptRunner.runScript(context);
        } catch (WrappedException e) {
            ErrorReporter.reportError(e);
        }

        onUpgrade(sqLiteDatabase, connectionSource, 1, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Equal versions or a downgrade run nothing.
        if (newVersion > oldVersion) {
            SqliteScriptRunner scriptRunner = new SqliteScriptRunner(sqLiteDatabase, "db_update.xml");
            try {
                scriptRunner.runScript(context);
            } catch (WrappedException e) {
                ErrorReporter.reportError(e);
            }
        }
    }

}
