/*
 * Runs EntityTrimmer off the main thread, using the max.entries setting as the limit, or 100 when
 * it is unset. execute must receive a Context as its first parameter. A SQLException is reported,
 * and the task returns null.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.logging.ErrorReporter;

import java.sql.SQLException;

public final class TrimEntriesTask extends AsyncTask {
    protected final Object doInBackground(Object[] params) {
        return trimOldEntries((Context) params[0]);
    }

    private static Void trimOldEntries(Context... contexts) {
        try {
            new EntityTrimmer(contexts[0]).trimEntries(SystemManager.getInstance().getConfigManager().getSettings().getInt("max.entries", 100));
        }
        catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        return null;
    }
}
