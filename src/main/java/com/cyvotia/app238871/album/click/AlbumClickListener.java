/*
 * Opens the full image screen for a tapped album thumbnail, passing the entry's feed URL, image
 * URL and title as intent extras named feed_url, url and caption.
 */
package com.cyvotia.app238871.album.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app238871.activity.AlbumImageActivity;
import com.cyvotia.app238871.album.ThumbnailAdapter;
import com.cyvotia.app238871.feed.components.Entity;

public final class AlbumClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public AlbumClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Assumes the list is backed by a ThumbnailAdapter and that position indexes its entries;
		// any other adapter type raises ClassCastException.
		final Entity entry = (Entity) ((ThumbnailAdapter) parent.getAdapter()).getEntries().get(position);
		
		// launch the image activity
		Intent intent = new Intent(context, AlbumImageActivity.class);
	
		intent.putExtra("feed_url", entry.getUrl());
		intent.putExtra("url", entry.getImageUrl());
		intent.putExtra("caption", entry.getTitle());
		context.startActivity(intent);
	}
}
