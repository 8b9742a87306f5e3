/*
 * Binds a loaded feed to its list on the UI thread. The message carries only the URL and view ids,
 * and the feed itself is fetched again from the feed provider. The handler installs a fresh
 * FeedScrollListener, fills and resets the shared adapter, and flips to the loader view, or to the
 * error view when the provider has no such feed.
 */
package com.cyvotia.app238871.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.feed.BaseFeedAdapter;
import com.cyvotia.app238871.feed.FeedScrollListener;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.handler.ActivityMessageHandler;
import com.cyvotia.app238871.services.LoggerModule;

import java.util.List;

public final class FeedLoadedHandler
    implements ActivityMessageHandler
{

    private BaseFeedAdapter adapter;
    /**
     * A negative value skips the view flip in both outcomes.
     */
    private int loaderId;
    private FeedScrollListener scrollListener;

    public FeedLoadedHandler(BaseFeedAdapter feedAdapter, int loaderId)
    {
        adapter = feedAdapter;
        this.loaderId = loaderId;
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int viewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        LoggerModule.getLogger().info("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView)activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        // The refresh and progress views are searched only inside the section view and may be
        // absent, which is why both are null-checked.
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if (refreshView != null)
        {
            refreshView.setVisibility(View.VISIBLE);
        }
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if (progressView != null)
        {
            progressView.setVisibility(View.GONE);
        }
        Feed feed = SystemManager.getInstance().getFeedModule().getFeedProvider().findFeed(url);
        scrollListener = new FeedScrollListener(adapter);
        // The scroll listener is installed even when the feed lookup fails.
        listView.setOnScrollListener(scrollListener);
        if (feed != null)
        {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List entries = feed.getEntries();
            // An empty or null entry list is only logged, and the adapter still receives it.
            if (entries == null || entries.size() == 0)
            {
                LoggerModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntries(entries);
            // The adapter is reset before it is redrawn and attached, so the list shows the new
            // feed's entries rather than leftover state.
            adapter.reset();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if (loaderId >= 0)
            {
                SystemManager.getInstance().getViewFlipperService().showView(loaderId);
                return;
            }
        } else
        {
            LoggerModule.getLogger().error("No reference for feed [" + url + "]");
            if (loaderId >= 0)
            {
                SystemManager.getInstance().getViewFlipperService().showView(R.id.errorview);
                return;
            }
        }
    }
}
