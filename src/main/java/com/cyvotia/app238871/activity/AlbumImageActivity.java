/*
 * Shows one album image full screen, with its caption, under an action bar built from the intent
 * extras "url", "feed_url" and "caption". The image module's loader is started with an
 * ActivityRefreshCallback bound to this activity. Handler messages with what 10002 are passed to
 * the ImageLoadCallback, which holds the flipper, image view and caption view. The shared cached
 * drawable is recycled when onCreate runs with a controller already set, and again in onDestroy.
 * Back on a task-root instance opens MainActivity instead of leaving the app.
 */
package com.cyvotia.app238871.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.album.callback.ActivityRefreshCallback;
import com.cyvotia.app238871.album.image.ImageLoadCallback;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.socialize.ActionBarFactory;

/**
 * Album image
 */
public class AlbumImageActivity extends BaseActivity {
	/**
	 * Null until onCreate builds it; onCreate and onDestroy test it against null before recycling.
	 */
	private ImageLoadCallback imageController;
	private ActivityRefreshCallback imageListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar so the image can use the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// get the data
		final String url = getIntent().getExtras().getString("url");
		// All three values come from the launching intent's extras bundle, so the intent must
		// carry extras.
		final String feedUrl = getIntent().getExtras().getString("feed_url");
		final String caption = getIntent().getExtras().getString("caption");

		// setup header
		final View headerRoot = new ActionBarFactory().createActionBar(this,
				R.layout.album_image_view, feedUrl, url, caption);
		// The views looked up below live inside the layout that the factory wraps, so they can
		// only be found after this setContentView.
		setContentView(headerRoot);

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) findViewById(R.id.album_image);
		TextView captionView = (TextView) findViewById(R.id.album_caption);

		// the flipper starts on the loading view
		flipper.setDisplayedChild(0);

		// Dispose of the previous image if there is one
		if (null != imageController) {
			// Dispose of the active drawable
			LoggerModule.getLogger().debug("Disposing image");
			// The recycle call is static, so it releases the drawable cached by the callback class
			// rather than one held by this instance.
			ImageLoadCallback.recycleCachedDrawable();
		}

		// Create the callback
		imageController = new ImageLoadCallback(flipper, imageView,
				captionView, url, caption);
		// The listener is what the loader receives.
		imageListener = new ActivityRefreshCallback(this);

		// load the image
		SystemManager.getInstance().getImageModule().getLoader()
				.load(url, imageListener);
	}

	@Override
	protected final void handleMessage(Message message) {
		// Only code 10002 is acted on; every other message is ignored.
		if (message.what == 10002) {
			imageController.handleMessage(this, message);
		}
	}

	@Override
	protected void onDestroy() {
		// Dispose of the drawable
		if (null != imageController) {
			LoggerModule.getLogger().debug("Disposing image");
			// Recycling runs before super.onDestroy.
			ImageLoadCallback.recycleCachedDrawable();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As the root of its task, a plain Back press would leave the app, so MainActivity is
		// started in its place.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
			// return to main instead of splash.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);

			// Finish this activity now.
			finish();
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
