/*
 * Switches a BaseFeedAdapter's image loading by scroll state. While images are off, RefreshHandler
 * pauses the adapter instead of redrawing it, and this listener resumes and redraws it once the
 * list is idle again.
 */
package com.cyvotia.app238871.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter feedAdapter)
    {
        adapter = feedAdapter;
    }

    /**
     * Left empty because only changes in scroll state matter.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Images stay off while the list moves. Once it stops, a paused adapter is
     * resumed and redrawn.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState != SCROLL_STATE_IDLE)
        {
            adapter.setImagesEnabled(false);
            return;
        }
        adapter.setImagesEnabled(true);
        if (adapter.isPaused())
        {
            adapter.resume();
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            return;
        }
    }
}
