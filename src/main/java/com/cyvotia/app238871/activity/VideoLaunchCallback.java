/*
 * Handles a link by starting the video screen for an entity, passing the entity's playable video
 * URL as the url extra; the URL handed to handle is ignored, and the stored context only builds
 * the intent.
 */
package com.cyvotia.app238871.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app238871.feed.components.Entity;

final class VideoLaunchCallback implements com.cyvotia.app238871.links.LinkAction {

	    final WebViewActivity activity;
	    private Entity entity;
	    private Context context;

	public VideoLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public void handle(String url) {
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
    	activity.startActivity(intent);
	}

	

	
}
