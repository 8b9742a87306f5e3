/*
 * Background job behind FeedLoader.fetch. It first looks for the feed in local storage, and
 * fetches it from the server through FeedManager only when none is stored and the device is
 * connected. It reports to the listener through onProgress on the worker thread, then through
 * onResult or onError on the UI thread. The int returned by doInBackground carries the status that
 * onPostExecute tests.
 */
package com.cyvotia.app238871.database;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app238871.feed.FeedManager;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.loader.FeedResult;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask<String, Object, Integer> {

    final FeedLoader owner;
    ItemListener listener;
    /**
     * Set by the catch in doInBackground or by LoadCallbackAdapter.onError during the fetch; when
     * it is set, the fetch-failed onProgress call is skipped.
     */
    Exception error;

    private Context context;
    private Feed feed;

    public FeedLoadTask(FeedLoader owner, Context context, ItemListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        // Stays as not found when the fetch returns no result.
        int rc = 0x10000001;
        FeedResult fetchResult = null;

        try {
            // load existing feed
            feed = FeedLoader.loadFeed(urls[0], false);
            if (feed != null) {
                rc = 0x01000000;
            }

            // update feed from server
            if (feed == null) {
                if (NetworkUtils.isConnected(context)) {
                    // The adapter relays fetch messages to this task's listener and records fetch
                    // errors in error.
                    fetchResult = FeedManager.getInstance().fetchFeedResult(context, urls[0], listener != null ? new LoadCallbackAdapter(this) : null);
                    if (fetchResult != null) {
                        rc = fetchResult.getStatus();
                    }
                } else {
                    // no connection
                    rc = 0x10001110;
                }
            }

            // update listener
            if (listener != null) {
                if (feed != null) {
                    listener.onProgress(feed, 0x01000000);
                } else {
                    if (fetchResult != null) {
                        feed = fetchResult.getFeed();
                        if (feed != null) { // update succeeded
                            listener.onProgress(feed, 0x01000000);
                        } else if (error == null) { // update request failed
                            listener.onProgress(null, fetchResult.getStatus());
                        }
                    } else { // no connection or no result
                        listener.onProgress(null, rc);
                    }
                }
            }
        } catch (Exception e) {
            error = e;
        }

        return rc;
    }

    @Override
    protected void onPostExecute(Integer result) {
        int rc = result;
        // Masks to the success category: 0x01000001 & 0x11000000 gives 0x01000000 and counts as
        // success, while the not-found code gives 0x10000000.
        if ((rc & 0x11000000) == 0x01000000) {
            if (listener != null) {
                if (feed != null) {
                    listener.onResult(feed, 0x01000000);
                } else {
                    listener.onResult(null, 0x10000001);
                }
            }
        } else {
            // update listener on error
            if (error != null && listener != null) {
                listener.onError(error, rc);
            }
        }
    }
}
