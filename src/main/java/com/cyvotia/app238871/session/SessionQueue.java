/*
 * A thread-safe first-in, first-out queue of sessions. restore rebuilds it from the session files
 * in the app's files directory, reading each one into a Session. A file that fails to load is
 * reported and skipped.
 */
package com.cyvotia.app238871.session;

import android.content.Context;

import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue pending = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        pending.add(session);
    }

    public final synchronized Session dequeue() {
        Session session = (Session) pending.poll();

        return session;
    }

    public final synchronized void restore(Context context) {
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        // listFiles returns null when the directory cannot be listed, and then nothing is
        // restored.
        if (files != null) {
            for (final File file : files) {
                try {
                    Session session = new Session(file.getName());
                    LoggerModule.getLogger().debug("Restoring session from file [" + file.getName() + "]");
                    session.readFile(context);
                    pending.add(session);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
    }

    /**
     * Not synchronized, so it relies on the concurrent queue's own thread safety.
     */
    public final boolean isEmpty() {
        return pending.isEmpty();
    }
}
