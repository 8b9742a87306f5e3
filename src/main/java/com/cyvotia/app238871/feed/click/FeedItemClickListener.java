/*
 * Opens WebViewActivity for a tapped feed row, passing the feed URL and, when a row entry exists,
 * its URL and title as intent extras.
 */
package com.cyvotia.app238871.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app238871.activity.WebViewActivity;
import com.cyvotia.app238871.feed.DefaultFeedAdapter;
import com.cyvotia.app238871.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedItemClickListener(Context context) {

        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {

        // The list's adapter must be a DefaultFeedAdapter, or this cast throws.
        DefaultFeedAdapter adapter = (DefaultFeedAdapter) parent.getAdapter();
        Intent intent = new Intent(this.context, WebViewActivity.class);
        intent.putExtra("url", adapter.getFeedUrl());

        Entity entry = adapter.getFeed().get(position);
        // When there is no entry at this position, only the feed URL is sent, with no entry URL or
        // caption.
        if (entry != null) {
            intent.putExtra("entry_url", entry.getUrl());
            intent.putExtra("caption", entry.getTitle());
        }

        this.context.startActivity(intent);
    }
}
