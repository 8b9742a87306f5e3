package com.cyvotia.app238871.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter basefeedadapter)
    {
        adapter = basefeedadapter;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    /**
     * State 0 is idle. Images stay off while the list moves. Once it stops, a paused adapter is
     * resumed and redrawn.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if (i != 0)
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
