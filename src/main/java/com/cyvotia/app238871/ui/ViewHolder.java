/*
 * Holds the views and data of one feed list row so they are set up once and reused; url starts
 * empty rather than null.
 */
package com.cyvotia.app238871.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app238871.feed.components.Entity;

public final class ViewHolder {

    public TextView title;
    public TextView summary;
    public TextView pubDate;
    public TextView authorName;
    public String url="";

    public ImageView imageView;
    public ImageView audioIcon;
    public ImageView movieIcon;
    public ImageView geoIcon;
    public Entity entry;

    public ViewGroup row;
}
