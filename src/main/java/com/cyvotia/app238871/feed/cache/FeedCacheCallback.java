/*
 * Adapts a caller's listener so it receives a Feed instead of the CacheFeedRef the cache reports.
 * Results and progress are unwrapped; messages and errors pass straight through. Each item must be
 * a CacheFeedRef, or the cast throws ClassCastException.
 */
package com.cyvotia.app238871.feed.cache;

import com.cyvotia.app238871.listener.ItemListener;

final class FeedCacheCallback implements ItemListener {

    final FeedCache cache;
    final ItemListener callback;

    FeedCacheCallback(FeedCache cache, ItemListener callback) {

        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object item, Integer status) {

        CacheFeedRef ref = (CacheFeedRef) item;
        // The feed may be null if the ref holds none, and that null is passed on as is.
        this.callback.onResult(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object item, Integer status) {

        CacheFeedRef ref = (CacheFeedRef) item;
        this.callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onMessage(String message) {

        this.callback.onMessage(message);
    }

    @Override
    public final void onError(Exception error, Integer status) {

        this.callback.onError(error, status);
    }
}
