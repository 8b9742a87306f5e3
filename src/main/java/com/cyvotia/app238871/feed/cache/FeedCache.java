/*
 * Caches parsed feeds keyed by URL on top of CacheableLoader. init must run first: it takes the
 * feed loader from the feed module and sets the TTL, capacity and reap cycle from config. load
 * attaches this cache to each CacheFeedRef, so the ref can parse and fetch through getLoader.
 * Lookups unwrap the stored ref to its feed. fetch wraps the caller's listener so results arrive
 * as feeds rather than refs.
 */
package com.cyvotia.app238871.feed.cache;

import android.content.Context;

import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.cache.loader.CacheableLoader;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.FeedProvider;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.feed.loader.FeedLoader;
import com.cyvotia.app238871.util.StorageUtil;

public final class FeedCache extends CacheableLoader implements FeedProvider {

    private FeedLoader loader;

    @Override
    public final boolean load(Comparable ref, CacheItem item) {
        // ref must be a String and item a CacheFeedRef, or the casts throw.
        String key = (String) ref;
        CacheFeedRef feedRef = (CacheFeedRef) item;
        feedRef.setCache(this); // lets the ref delegate its fetch back to this cache

        return super.load(key, feedRef);
    }

    public final FeedLoader getLoader() {
        return this.loader;
    }

    @Override
    public final Feed findFeed(String url) {
        // Returns null when the URL is not cached. A cached ref whose feed was cleared by refresh
        // also yields null.
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed getStoredFeed(String url) {
        return findFeed(url);
    }

    @Override
    public final Entity findEntity(String feedUrl, String entityUrl) {
        Feed feed = findFeed(feedUrl);
        // a feed that is not cached has no entities
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void fetch(String key, ItemListener callback) {
        // The wrapper turns each ref the base reports into its feed before handing it to the
        // caller's listener.
        super.load(key, new FeedCacheCallback(this, callback));
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // the refs fetch and parse through the feed module's loader
        loader = SystemManager.getInstance().getFeedModule().getFeedFetcher();

        // An unset TTL or reap cycle reaches the base as -1.
        long ttl = ConfigProperties.getInstance().getLongProperty("feed.cache.defaultTTL", -1L);
        setDefaultTtl(ttl);

        long maxCapacity;
        // Capacity is read from a different key depending on whether external storage is mounted.
        // Both keys default to 5242880 bytes, which is 5 × 1024 × 1024.
        if (StorageUtil.isExternalStorageMounted()) {
            maxCapacity = ConfigProperties.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5242880L);
            setMaxCapacityBytes(maxCapacity);
        } else {
            maxCapacity = ConfigProperties.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5242880L);
            setMaxCapacityBytes(maxCapacity);
        }
        long reapCycle = ConfigProperties.getInstance().getLongProperty("feed.cache.reapCycle", -1L);
        setReapCycle(reapCycle);
    }

    @Override
    protected final boolean isBypassed() {
        // Always returns true for every feed cache.
        return true;
    }

    /**
     * Protected, so only this package or a subclass can create the cache.
     */
    protected FeedCache() {
        super(null, 0, 0);
    }
}
