package com.cyvotia.app238871.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.media.audio.AudioPlayer;

/**
 * Feed launch activity
 */
public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.loading_screen);

			// Turn off the window animations
			getWindow().setWindowAnimations(0);
			
			// Create the system managers
			SystemManager.getInstance().onActivityCreate(this);
			SystemManager.getInstance().getDatabaseService().onActivityCreate(this);

			// Create the new intent
			Intent intent = new Intent(this, WebViewActivity.class);
			// A launch intent without extras fails here or below and ends in the catch block,
			// which only reports the error.
			intent.putExtras(this.getIntent().getExtras());

			// Turn off the animation when stating the new activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// Use the id as entry url when none is given
			final String oid = getIntent().getExtras().getString("id");
			final String entryUrl = getIntent().getExtras().getString("entry_url");
			// An explicit entry_url always wins; id is copied into entry_url only when entry_url
			// is absent.
			if (entryUrl == null && oid != null) {
				intent.putExtra("entry_url", oid);
			}

			// Ok, now preload the feed
			String feedUrl = getIntent().getExtras().getString("url");
			// The prepared intent is handed to FeedLaunchCallback rather than started here.
			SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(feedUrl, new FeedLaunchCallback(this, intent));
		} catch (Exception e) {
			// Log the error report.
			ErrorReporter.reportError(e);

			// Bind to the audio service once and release it again
			try {
				AudioPlayer audioPlayer = new AudioPlayer();
				audioPlayer.bindToService();
				audioPlayer.releaseService();
				audioPlayer.unbindFromService();
			} catch (Exception bindError) {
				ErrorReporter.reportError(bindError);
			}
		}
	}
}
