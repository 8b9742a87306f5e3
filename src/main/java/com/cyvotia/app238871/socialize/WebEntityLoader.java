/*
 * Lets Socialize open entities built by ActionBarFactory, whose metadata is the url given there
 * and whose key is passed on as the entry url. canLoad accepts an entity only when a stored feed
 * exists for the metadata and that feed holds an entry for the key. loadEntity shows the entity in
 * WebViewActivity.
 */
package com.cyvotia.app238871.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.WebViewActivity;
import com.cyvotia.app238871.feed.FeedProvider;
import com.cyvotia.app238871.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebEntityLoader implements SocializeEntityLoader {
    public WebEntityLoader() {
        super();
    }

    @Override
    public boolean canLoad(Context context, Entity entity) {
        boolean can = false;

        String metaData = entity.getMetaData();
        if (!StringUtils.isEmpty(metaData)) {
            FeedProvider provider = SystemManager.getInstance().getFeedModule().getFeedProvider();
            Feed feed = provider.getStoredFeed(metaData);
            if (feed != null) {
                Object feedEntry = provider.findEntity(feed.getUrl(), entity.getKey());
                can = feedEntry != null;
            }
        }
        
        return can;
    }

    @Override
    public void loadEntity(Activity context, Entity entity) {
        // Extras are looked up by name, so these keys must match the ones WebViewActivity reads.
        Intent web = new Intent(context, WebViewActivity.class);
        web.putExtra("url", entity.getMetaData());
        web.putExtra("entry_url", entity.getKey());
        web.putExtra("caption", entity.getDisplayName());
        context.startActivity(web);
    }
}
