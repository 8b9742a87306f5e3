package com.cyvotia.app238871.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.history.HistoryEntry;
import com.cyvotia.app238871.history.HistoryStack;
import com.cyvotia.app238871.feed.FeedManager;
import com.cyvotia.app238871.messagepostage.MessagePostageActivity;
import com.cyvotia.app238871.phonegap.PhoneGapTabActivity;

/**
 * Keeps a stack of opened links and replays them.
 */
public final class LinkModule extends AbstractModule {
	public static final int REQUEST_SECTION = 100;
	private HistoryStack linkStore;
	private HistoryEntry lastLink;

	@Override
	protected final boolean onStart(final Context context) {
		linkStore = new HistoryStack();
		return true;
	}

	/**
	 * @param activity
	 * @return <code>boolean</code> true if and if only a link has been handled
	 */
	public final boolean handleLink(final BaseActivity activity) {
		boolean linkHandled = false;
		// Before onStart there is no stack, so nothing is handled.
		if (linkStore != null) {
			final HistoryEntry entry = linkStore.pop();

			if (entry != null) {
				linkHandled = true;
				lastLink = entry;
				// Replayed entries are not pushed again, so going back does not duplicate history.
				performAction(activity, entry.key, entry.title, entry.position, false);
			}
		}

		return linkHandled;
	}

	/**
	 * @return <code>boolean</code> true if and if only a link can be handled
	 */
	public final boolean hasPendingLink() {
		if (linkStore != null) {
			// Only looks, so the entry stays for handleLink.
			final HistoryEntry entry = linkStore.peek();

			if (entry != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Opens a URI based on the <em>position</em> flag.
	 *
	 * @param activity <code>BaseActivity</code> that originated the action
	 * @param url <code>String</code> URL (or RSS feed, email, phone etc) to open
	 * @param displayName <code>String</code> display name for the next activity
	 * @param position <code>int</code> URL handler code
	 */
	public final void openAction(final BaseActivity activity, final String url,
			final String displayName, final int position) {
		performAction(activity, url, displayName, position, true);
	}

	private final void performAction(final BaseActivity parentActivity, final String url,
			final String displayName, final int position, final boolean pushHistory) {
		final Intent intent;
		// -101 opens message posting, -100 opens a PhoneGap section; neither is kept in history
		if (pushHistory && position != -101 && position != -100) {
			lastLink = linkStore.push(url, displayName, position);
		}
		switch (position) {
		// Layout ids double as handler codes for feed and album views.
		case R.id.feedview:
			FeedManager.getInstance().loadFeed(parentActivity, url, displayName, pushHistory);
			break;

		case R.id.albumview:
			FeedManager.getInstance().loadAlbum(parentActivity, url, displayName, pushHistory);
			break;

		case -101:
			Intent myIntent = new Intent(parentActivity, MessagePostageActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			myIntent.putExtra("com.cyvotia.app238871.UiExtra.URL", url);
			parentActivity.startActivity(myIntent);
			break;

		case -100:
			intent = new Intent(parentActivity, PhoneGapTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			final Bundle bundle = new Bundle();
			bundle.putString("section", displayName);
			intent.putExtras(bundle);
			// The section screen finishes with the position of a section picked in its list.
			parentActivity.startActivityForResult(intent, REQUEST_SECTION);
			break;

		default:
			// Any other code is passed to the view flipper.
			SystemManager.getInstance().getViewFlipperService().showView(position);
			break;

		}
	}

	/**
	 * Last opened link
	 *
	 * @return <code>HistoryEntry</code> with info about the last opened link
	 */
	public final HistoryEntry getLastLink() {
		return lastLink;
	}
}
