/*
 * Runs FeedManager.doFetchFeed off the UI thread for the first URL passed to execute, then hands
 * the feed and its result code to the listener on the UI thread.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask
{

    final FeedManager manager;
    private ItemListener listener;
    private Context context;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the read sees the stored result.
     */
    private FeedResult fetchResult;

    protected final Object doInBackground(Object[] params)
    {
        // Any URLs after the first are ignored.
        String[] urls = (String[])params;
        fetchResult = FeedManager.doFetchFeed(context, urls[0], listener);
        return fetchResult.getFeed();
    }

    protected final void onPostExecute(Object result)
    {
        Feed feed = (Feed)result;
        if (listener != null)
        {
            listener.onResult(feed, fetchResult.getResultCode());
        }
    }

    public FeedLoadTask(FeedManager manager, Context context, ItemListener listener)
    {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }
}
