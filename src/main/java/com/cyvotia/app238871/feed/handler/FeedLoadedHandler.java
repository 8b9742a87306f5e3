package com.cyvotia.app238871.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.feed.BaseFeedAdapter;
import com.cyvotia.app238871.feed.FeedScrollListener;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.handler.ActivityMessageHandler;
import com.cyvotia.app238871.services.LoggerModule;

import java.util.List;

/**
 * Binds a loaded feed to the list view named by the message, and ends the section's loading state.
 */
public final class FeedLoadedHandler
    implements ActivityMessageHandler
{

    private BaseFeedAdapter adapter;
    private int loaderId;
    private FeedScrollListener scrollListener;

    /**
     * A negative loaderId leaves the shown view unchanged on both success and failure.
     */
    public FeedLoadedHandler(BaseFeedAdapter basefeedadapter, int i)
    {
        adapter = basefeedadapter;
        loaderId = i;
    }

    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        Bundle bundle = message.getData();
        String s = bundle.getString("url");
        int i = bundle.getInt("view");
        int j = bundle.getInt("section_view");
        LoggerModule.getLogger().info((new StringBuilder("Feed [")).append(s).append("] loaded").toString());
        AbsListView abslistview = (AbsListView)baseactivity.findViewById(i);
        // The section view id must resolve in this activity; its refresh and progress children are
        // optional.
        View sectionView = baseactivity.findViewById(j);
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if (refreshView != null)
        {
            refreshView.setVisibility(0);
        }
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if (progressView != null)
        {
            progressView.setVisibility(8);
        }
        // The feed is looked up again by url rather than carried in the message.
        Feed feed = SystemManager.getInstance().getFeedModule().getFeedProvider().findFeed(s);
        // Each load installs a fresh scroll listener, replacing the previous one.
        scrollListener = new FeedScrollListener(adapter);
        abslistview.setOnScrollListener(scrollListener);
        if (feed != null)
        {
            adapter.setFeed(feed);
            adapter.setFilter(s);
            List entries = feed.getEntries();
            // Null or empty entries are only logged and still passed to the adapter.
            if (entries == null || entries.size() == 0)
            {
                LoggerModule.getLogger().warn((new StringBuilder("No entries for feed [")).append(s).append("]").toString());
            }
            // The adapter is filled, reset and notified before it is attached to the list.
            adapter.setEntries(entries);
            adapter.reset();
            adapter.notifyDataSetChanged();
            ((AdapterView)abslistview).setAdapter(adapter);
            if (loaderId >= 0)
            {
                SystemManager.getInstance().getViewFlipperService().showView(loaderId);
                return;
            }
        } else
        {
            LoggerModule.getLogger().error((new StringBuilder("No reference for feed [")).append(s).append("]").toString());
            if (loaderId >= 0)
            {
                SystemManager.getInstance().getViewFlipperService().showView(R.id.errorview);
                return;
            }
        }
    }
}
