/*
 * Album adapter whose cells are bare thumbnails: the constructor turns the configured size into
 * pixels, createView builds an ImageView of that size, and findImageView returns that same view so
 * the base adapter can put the image in it. The holder and bind hooks stay empty because a cell
 * has nothing else to fill.
 */
package com.cyvotia.app238871.album;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.album.callback.ActivityNotifier;
import com.cyvotia.app238871.feed.BaseFeedAdapter;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.ui.ViewHolder;

public final class ThumbnailAdapter extends BaseFeedAdapter {
	int thumbnailWidth =
			SystemManager.getInstance().getConfigManager().getProperties().getIntProperty("image.thumbnail.width", 64);
	int thumbnailHeight =
			SystemManager.getInstance().getConfigManager().getProperties().getIntProperty("image.thumbnail.height", 64);
	
	
	public ThumbnailAdapter(Context context, ActivityNotifier activityNotifier) {
		super(context, activityNotifier);

		DisplayMetrics dm = SystemManager.getInstance().getNetworkManager().getDisplayMetrics();
        // Field initializers have already run by this point, so the configured size is scaled by
        // screen density. The default 64 at density 1.5 gives 96, and the cast truncates, so 64 ×
        // 1.33 gives 85.
        thumbnailWidth = (int) (thumbnailWidth * dm.density);
        thumbnailHeight = (int) (thumbnailHeight * dm.density);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(this.context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}

	@Override
	public final void initViewHolder(View view, ViewHolder holder) {}

	@Override
	public final void bindEntity(ViewHolder holder, Entity item) {}

	@Override
	public final ImageView findImageView(View view) {
		return (ImageView) view;
	}
}
