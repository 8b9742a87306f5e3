/*
 * Redraws the adapter when images are enabled and otherwise marks it paused. FeedScrollListener
 * later resumes and redraws it once scrolling stops, so redraws wait until the list is still.
 */
package com.cyvotia.app238871.feed.handler;

import android.os.Message;

import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.feed.BaseFeedAdapter;
import com.cyvotia.app238871.handler.ActivityMessageHandler;

public final class RefreshHandler
    implements ActivityMessageHandler
{

    private BaseFeedAdapter adapter;

    public RefreshHandler(BaseFeedAdapter feedAdapter)
    {
        adapter = feedAdapter;
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        if (adapter.isImagesEnabled())
        {
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            adapter.pause();
            return;
        }
    }
}
