/*
 * Routes feed-related Android messages to handlers by their what code. onStart builds one list
 * adapter and one thumbnail grid adapter, and each is shared by a loaded handler and a refresh
 * handler: codes 10001 and 10004 update the same list, and 10003 and 10005 the same grid.
 * Activities pass their messages to handleMessage.
 */
package com.cyvotia.app238871.services;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.album.ThumbnailAdapter;
import com.cyvotia.app238871.album.callback.ActivityNotifier;
import com.cyvotia.app238871.feed.DefaultFeedAdapter;
import com.cyvotia.app238871.feed.handler.ErrorHandler;
import com.cyvotia.app238871.feed.handler.FeedLoadedHandler;
import com.cyvotia.app238871.feed.handler.NoConnectionHandler;
import com.cyvotia.app238871.feed.handler.ProgressHandler;
import com.cyvotia.app238871.feed.handler.RefreshHandler;
import com.cyvotia.app238871.handler.ActivityMessageHandler;
import com.cyvotia.app238871.image.listener.ImageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class FeedDispatchModule extends AbstractModule {
	/**
	 * Maps message codes to ActivityMessageHandler instances; null until start.
	 */
	private Map feedHandlers;

	@Override
	@SuppressWarnings("unchecked")
	protected final boolean onStart(final Context context) {
		feedHandlers = new TreeMap();

		final ImageCallback imageCallback = new ImageCallback(context);
		final ActivityNotifier activityNotifier = new ActivityNotifier(context);
		final DefaultFeedAdapter list = new DefaultFeedAdapter(context, imageCallback);
		final ThumbnailAdapter grid = new ThumbnailAdapter(context, activityNotifier);

		// The int keys are autoboxed to Integer, matching the boxed msg.what used for the lookup.
		feedHandlers.put(10001, new FeedLoadedHandler(list,
				R.id.feedview));
		feedHandlers.put(10003, new FeedLoadedHandler(grid,
				R.id.albumview));
		feedHandlers.put(10004, new RefreshHandler(list));
		feedHandlers.put(10005, new RefreshHandler(grid));
		feedHandlers.put(10006, new ErrorHandler());
		feedHandlers.put(10007, new ProgressHandler());
		feedHandlers.put(10008, new NoConnectionHandler());

		return true;
	}

	/**
	 * Returns false before start and for codes with no handler, such as 10002, so the caller can
	 * handle the message itself.
	 */
	public final boolean handleMessage(final BaseActivity activity, final Message msg) {
		if (feedHandlers != null) {
			final ActivityMessageHandler feedHandler = (ActivityMessageHandler) feedHandlers
					.get(msg.what);
			if (feedHandler != null) {
				feedHandler.handleMessage(activity, msg);
				return true;
			}
		}

		return false;
	}
}
