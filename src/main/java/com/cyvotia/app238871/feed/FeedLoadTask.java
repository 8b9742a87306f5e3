package com.cyvotia.app238871.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.feed.loader2.FeedResult;

/**
 * Runs doFetchFeed off the UI thread and hands the feed and its result code to the listener on the
 * UI thread.
 */
final class FeedLoadTask extends AsyncTask
{

    final FeedManager manager;
    private ItemListener listener;
    private Context context;
    private FeedResult fetchResult;

    protected final Object doInBackground(Object aobj[])
    {
        // Only the first url is fetched.
        String as[] = (String[])aobj;
        fetchResult = FeedManager.doFetchFeed(context, as[0], listener);
        return fetchResult.getFeed();
    }

    protected final void onPostExecute(Object obj)
    {
        Feed feed = (Feed)obj;
        if (listener != null)
        {
            // fetchResult is never null here, because doFetchFeed always returns a result.
            listener.onResult(feed, Integer.valueOf(fetchResult.getResultCode()));
        }
    }

    public FeedLoadTask(FeedManager feedmanager, Context context1, ItemListener itemlistener)
    {
        super();
        manager = feedmanager;
        listener = itemlistener;
        context = context1;
    }
}
