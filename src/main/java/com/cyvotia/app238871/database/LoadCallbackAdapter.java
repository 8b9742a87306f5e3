/*
 * Listener that FeedLoadTask passes to the server fetch. It forwards messages to the task's own
 * listener and stores errors in task.error for onPostExecute, ignoring progress and results.
 */
package com.cyvotia.app238871.database;

import com.cyvotia.app238871.listener.ItemListener;

final class LoadCallbackAdapter implements ItemListener {
    final FeedLoadTask task;

    LoadCallbackAdapter(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(Object result, Integer rc) {
    }

    @Override
    public void onMessage(String message) {
        task.listener.onMessage(message);
    }

    @Override
    public void onResult(Object result, Integer rc) {
    }

    @Override
    public void onError(Exception error, Integer rc) {
        task.error = error;
    }
}
