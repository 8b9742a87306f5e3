/*
 * Handles a link by opening the map screen for an entity: the entity's coordinates and title go
 * into the intent as the extras lat, long and caption, and the url argument is ignored.
 */
package com.cyvotia.app238871.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.links.LinkAction;

final class MapLaunchCallback implements LinkAction {
    final WebViewActivity activity;

	private Entity entity;
	private Context context;
	
	public MapLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public void handle(String url) {
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		// The intent is built with the stored context but started through the activity.
		activity.startActivity(intent);
	}

	
}
