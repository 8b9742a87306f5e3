/*
 * Fills the feed_entry row layout for BaseFeedAdapter. createView inflates the layout, and
 * initViewHolder looks up the child views once and colours them from the app config's header
 * style. bindEntity sets text and icon visibility for each entry, and findImageView names the
 * image slot. Every child view is null-checked, so a layout lacking one simply skips it.
 */
package com.cyvotia.app238871.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.image.listener.ImageCallback;
import com.cyvotia.app238871.ui.ViewHolder;
import com.cyvotia.app238871.util.DateParser;
import com.cyvotia.app238871.util.StringUtil;

public final class DefaultFeedAdapter extends BaseFeedAdapter {
    /**
     * The ImageCallback is handed to the base class as its ItemListener, which the image loader
     * receives with each request.
     */
    public DefaultFeedAdapter(final Context context, final ImageCallback listener) {
        super(context, listener);
    }

    public final View createView(final LayoutInflater layoutInflater) {
        // Inflated without a parent; the list view attaches the returned row.
        return layoutInflater.inflate(R.layout.feed_entry, null);
    }

    public final void initViewHolder(View convertView, ViewHolder holder) {
        holder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.summary = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
        if (holder.summary != null) {
            holder.summary.setTextColor(SystemManager.getInstance().getConfigManager().getAppConfig().getHeaderStyle().getSummaryColor());
        }
        if (holder.title != null) {
            holder.title.setTextColor(SystemManager.getInstance().getConfigManager().getAppConfig().getHeaderStyle().getTitleColor());
        }
        if (holder.pubDate != null) {
            // The date keeps a fixed grey from resources rather than a colour from the config's
            // style.
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }

    /**
     * Each icon and optional field is explicitly set both visible and gone, because rows are
     * recycled and would otherwise keep the previous entry's state. Title and summary colours are
     * applied again here as well.
     */
    public final void bindEntity(ViewHolder holder, Entity entry) {
        String audio = entry.getPlayableAudioUrl();
        String movie = entry.getPlayableVideoUrl();
        // Only the latitude decides whether the geo icon shows.
        String geo = entry.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfigManager().getAppConfig();
        if (holder.movieIcon != null) {
            if (!StringUtil.isNullOrNullString(movie)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (holder.audioIcon != null) {
            if (!StringUtil.isNullOrNullString(audio)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (holder.geoIcon != null) {
            if (!StringUtil.isNullOrNullString(geo)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }
        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(config.getHeaderStyle().getTitleColor());
        }
        if (holder.summary != null) {
            holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(config.getHeaderStyle().getSummaryColor());
        }
        if (holder.authorName != null) {
            if (!StringUtil.isNullOrNullString(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(config.getHeaderStyle().getTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            }
            else {
                holder.authorName.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null) {
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // Formatted with the shared DateParser.shortDateTime formatter.
                holder.pubDate.setText(DateParser.shortDateTime.format(entry.getPubdate()));
            }
            else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    public final ImageView findImageView(View convertView) {
        // Must find the entryIcon view, since the base adapter uses the result without a null
        // check.
        return (ImageView) convertView.findViewById(R.id.entryIcon);
    }
}
