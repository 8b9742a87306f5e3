/*
 * Waits out the splash delay on a background thread, polling every 100 ms until the delay since
 * the activity's start time passes or loading reports finished. If loading still has not finished,
 * it asks the feed provider to refresh when one exists, marks the load callback cancelled and
 * opens the next screen.
 */
package com.cyvotia.app238871.activity;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.feed.FeedProvider;
import com.cyvotia.app238871.services.FeedModule;

final class SplashTimerThread extends Thread {
	int delayMillis;
	final SplashActivity activity;
	SplashLoadCallback callback;

	public SplashTimerThread(SplashActivity activity, int delayMillis, SplashLoadCallback callback) {
		super();
		this.activity = activity;
		this.delayMillis = delayMillis;
		this.callback = callback;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		while ((now - activity.startTime) < delayMillis && !activity.loadFinished) {
			try {
				sleep(100);
				now = System.currentTimeMillis();
			}
			catch (InterruptedException e) {
				// An interrupt skips updating now, so the loop re-checks with the previous
				// timestamp and sleeps again.
				continue;
			}
		}
        if (!activity.loadFinished) {
        	FeedModule feedModule = SystemManager.getInstance().getFeedModule();
			if(feedModule != null) {
				FeedProvider feedProvider = feedModule.getFeedManager();
				if(feedProvider != null) {
					feedProvider.refresh();
				}
			}
			
        	callback.cancelled = true;
			activity.openNextScreen();
        }
	}
}
