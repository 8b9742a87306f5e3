/*
 * Binds a list of Entity objects to list rows and attaches a cached image to each row. getView
 * reuses recycled rows through a ViewHolder stored as the view's tag and leaves inflating and
 * filling to four abstract hooks. It then asks the shared image loader for the entry's thumbnail,
 * falling back to its full image. URLs with no usable cached image are sent to the loader with the
 * listener, and requestedUrls stops them being sent twice until reset or a recycled bitmap clears
 * them. The entries list, feed and feed URL are plain holders set by callers.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.image.cache.ImageCacheRef;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.ui.ViewHolder;
import com.cyvotia.app238871.util.Point;
import com.cyvotia.app238871.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter {
    /**
     * Raw list of Entity rows. It may be null, in which case getCount reports 0 and getItem
     * returns null. getView casts each element to Entity.
     */
    private List entries;
    protected Context context;
    private boolean imagesEnabled = true;
    private boolean paused = false;
    /**
     * Holds the URLs already handed to the image loader, so each is requested at most once.
     * Entries leave the set when reset clears it or when loadCachedImage finds a bitmap recycled.
     * As a TreeSet, it compares URLs by string value.
     */
    private Set requestedUrls = null;
    /**
     * Passed to the image loader with every request.
     */
    private ItemListener listener;
    private LayoutInflater inflater;
    private Feed feed;
    private String feedUrl;

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public BaseFeedAdapter(Context context, ItemListener listener) {
        super();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        requestedUrls = new TreeSet();
        this.context = context;
    }

    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(int position) {
        //TODO: is any caching necessary?
        return entries == null ? null : entries.get(position);
    }

    /**
     * The position itself serves as the id, so an id names a slot rather than an entry and changes
     * when entries shift.
     */
    public long getItemId(int position) {
        //TODO: is any caching necessary?
        return position;
    }

    /**
     * Only forgets which URLs were requested; entries and cached images stay. After a reset, any
     * URL not in the cache is requested again the next time its row is bound.
     */
    public final void reset() {
        LoggerModule.getLogger().info("Adapter reset");
        if (requestedUrls != null) {
            requestedUrls.clear();
        }
    }

    /**
     * entries.get throws if entries is null or the position is out of range.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entry = (Entity) entries.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // For a new row, the subclass inflates the layout and fills the holder, and the image
            // view starts hidden. The holder is stored as the view's tag so that a recycled row
            // can reach it.
            convertView = createView(inflater);
            holder = new ViewHolder();

            initViewHolder(convertView, holder);
            holder.imageView = findImageView(convertView);
            holder.imageView.setVisibility(View.GONE);

            convertView.setTag(holder);
        }
        else {
            // just re-use the viewholder reference within the recycled view
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before binding so the holder names the entry the row currently shows.
        holder.entry = entry;
        // A failure in the subclass's binding is reported and swallowed, so the image step below
        // still runs and the row is still returned.
        try {
            bindEntity(holder, entry);
        }
        catch (Exception ex) {
            ErrorReporter.reportError(ex);
        }
        String thumbnailUrl = entry.getThumbnailUrl();
        String imageUrl = entry.getImageUrl();
        // try to get the thumbnail image
        ImageCacheRef ref = null;
        // The thumbnail is preferred. The full image is tried only when the thumbnail URL is
        // missing or its cached copy was rejected.
        if (!StringUtil.isNullOrNullString(thumbnailUrl)) {
            // try to load a thumbnail entry image
            LoggerModule.getLogger().debug("Feed entry has thumbnail [" + thumbnailUrl + "]");
            ref = loadCachedImage(thumbnailUrl);
        }
        // try to get the real image
        if (ref == null && !StringUtil.isNullOrNullString(imageUrl)) {
            LoggerModule.getLogger().debug("Feed entry has image [" + imageUrl + "]");
            ref = loadCachedImage(imageUrl);
        }
        // Cleared first, since a recycled row may still show the previous entry's image.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);
        if (ref != null) {
            // display the image
            holder.imageView.setImageDrawable(ref.getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
        }
        else { // not cached yet: request each image once
            // Reached when neither URL gave a usable cached image. On the first bind both URLs are
            // requested. A later bind of the same entry requests nothing, even when the cached
            // image was rejected as too small, because the URL is still in requestedUrls.
            if (!StringUtil.isEmpty(thumbnailUrl)) {
                if (!requestedUrls.contains(thumbnailUrl)) {
                    LoggerModule.getLogger().debug("No image for [" + thumbnailUrl + "]. Requesting...");
                    requestedUrls.add(thumbnailUrl);
                    SystemManager.getInstance().getImageModule().getLoader().load(thumbnailUrl, this.listener);
                }
            }
            if (!StringUtil.isEmpty(imageUrl)) {
                if (!requestedUrls.contains(imageUrl)) {
                    LoggerModule.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
                    requestedUrls.add(imageUrl);
                    SystemManager.getInstance().getImageModule().getLoader().load(imageUrl, this.listener);
                }
            }
        }
        return convertView;
    }

    /**
     * A recycled bitmap gives null and removes the URL from requestedUrls, so it is fetched again. A
     * cached image whose ref.getInfo() x plus y is below 100 is dropped: 40 and 50 (90) gives
     * null, 60 and 50 (110) is kept.
     */
    private ImageCacheRef loadCachedImage(String url) {
        // The loader's cache returns the stored reference, or null when the URL has no cached
        // image.
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageModule().getLoader().get(url);
        boolean ok = true;
        if (ref != null && ref.getDrawable() != null && ref.getDrawable().isRecycled()) {
            // need to remove this, and fetch it again
            requestedUrls.remove(url);
            ok = false;
            ref = null;
        }
        if (ok && ref != null) {
            // check for image large enough to bother about it
            Point p = ref.getInfo();
            int size = p.x + p.y;
            // The limit is inclusive: a size of exactly 100 is kept.
            ok &= size >= 100;
            if (!ok) {
                LoggerModule.getLogger().debug("image is too small [" + size + "], ");
                ref = null;
            }
        }
        return ref;
    }

    /**
     * Both accessors synchronize on the adapter, as pause and resume do.
     */
    public final synchronized boolean isImagesEnabled() {
        return imagesEnabled;
    }

    protected final synchronized void setImagesEnabled(boolean imagesEnabled) {
        this.imagesEnabled = imagesEnabled;
    }

    public final synchronized void pause() {
        this.paused = true;
    }

    public final synchronized void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Inflates a fresh row; it is called only when getView receives no recycled view.
     */
    public abstract View createView(LayoutInflater layoutInflater);

    /**
     * Looks up the row's child views into the holder, once per new row.
     */
    public abstract void initViewHolder(View convertView, ViewHolder holder);

    /**
     * Fills the row for one entry on every getView call. Any exception it throws is reported, not
     * propagated.
     */
    public abstract void bindEntity(ViewHolder holder, Entity entry);

    /**
     * Must return a non-null ImageView, since getView hides it straight away.
     */
    public abstract ImageView findImageView(View convertView);

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
}
