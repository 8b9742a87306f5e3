package com.cyvotia.app238871.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.album.click.AlbumClickListener;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.ModuleConfig;
import com.cyvotia.app238871.feed.FeedManager;
import com.cyvotia.app238871.feed.click.FeedItemClickListener;
import com.cyvotia.app238871.feed.loader.FeedLoadListener;
import com.cyvotia.app238871.history.HistoryEntry;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.sections.SectionClickListener;
import com.cyvotia.app238871.sections.SectionListSetup;
import com.cyvotia.app238871.services.LinkModule;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.services.ViewFlipperService;
import com.cyvotia.app238871.ui.CustomImageView;
import com.cyvotia.app238871.util.DensityUtil;
import com.cyvotia.app238871.util.ErrorDialogs;
import com.cyvotia.app238871.util.NetworkUtils;
import com.cyvotia.app238871.util.StringUtil;

/**
 * Primary activity for the application
 */
public class MainActivity extends BaseActivity {
	View adView;
	/**
	 * onCreate replaces this with 50 converted through DensityUtil.toPixels.
	 */
	int handleHeight = 50;
	private TextView sliderText;

	/**
	 * Stores the visible area of the refresh button, grown by 4 pixels on each side.
	 */
	static void updateRefreshBounds(CustomImageView view, Rect rect) {
		// Example: a visible area of (100,20)-(140,60) becomes (96,16)-(144,64) after the inset.
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.main);

			// Create the system managers
			SystemManager.getInstance().onActivityCreate(this);

			// And open the database
			SystemManager.getInstance().getDatabaseService().onActivityCreate(this);

			// Height of the slider handle in pixels
			handleHeight = DensityUtil.toPixels(50);

			// Get the app config
			AppConfig appConfig = SystemManager.getInstance()
					.getConfigManager().getAppConfig();

			// Set the app name in the upper left corner
			appConfig.getHeaderStyle().apply(this, appConfig.getDisplayName());

			// Initialize the slider
			LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
			View sliderView = findViewById(R.id.slider_text);
			final CustomImageView sliderRefreshBt = (CustomImageView) findViewById(R.id.slider_refresh);
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			// One Rect is shared by the layout, touch, open and close listeners, so they all read
			// the same hit area.
			final Rect hit = new Rect();
			sliderRefreshBt
					.setOnLayoutListener(new MainSliderLayoutListener(this,
							sliderRefreshBt, hit));
			slider.setOnTouchListener(new SliderTouchListener(this, hit));
			slider.setOnDrawerOpenListener(new SliderOpenListener(this,
					sliderRefreshBt, hit));
			slider.setOnDrawerCloseListener(new SliderCloseListener(this,
					sliderRefreshBt, hit));
			sliderText = (TextView) sliderView;

			// Get the adView
			if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
				// adView stays null when ads are disabled. onDestroy and refreshFeed both check
				// for that, and SectionClickListener receives it as is.
				adView = SystemManager.getInstance().getAdsModule()
						.createAdView(this, adMarker);

				// And now request the image
				final MainAdCallback callback = new MainAdCallback(this,
						adMarker);
				SystemManager.getInstance().getAdsModule()
						.loadAd(adView, callback);
			} else {
				if (LoggerModule.getLogger().isInfoEnabled()) {
					LoggerModule
							.getLogger()
							.info("Ads disabled.  See previous log messages for reason.");
				}
			}

			// setup album click listener
			final GridView albumView = (GridView) findViewById(R.id.albumview);
			albumView.setOnItemClickListener(new AlbumClickListener(this));

			// setup feed click listener
			final ListView feedView = (ListView) findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new FeedItemClickListener(this));

			// load sections
			// setup module buttons
			SectionListSetup.setupSectionList(this, new SectionClickListener(
					this, adView));

			// show the progress icon
			showProgress();

			// Check if a view is active
			if (SystemManager.getInstance().getLinkModule().getLastLink() != null) {
				// Open the active module
				LinkModule linkModule = SystemManager.getInstance().getLinkModule();
				// Reopens the last link with its saved key, title and position instead of the
				// primary module.
				HistoryEntry last = SystemManager.getInstance()
						.getLinkModule().getLastLink();
				linkModule.openAction(this, last.key, last.title, last.position);
			} else {
				// Load the primary module
				final ModuleConfig primaryModule = SystemManager.getInstance()
						.getConfigManager().getAppConfig().getPrimaryModule();
				// The primary module's view id is derived from its type.
				int newViewId = ViewFlipperService.getViewId(primaryModule
						.getType());

				// now open the link
				SystemManager
						.getInstance()
						.getLinkModule()
						.openAction(this, primaryModule.getUrl(),
								primaryModule.getName(), newViewId);
			}
		} catch (Exception e) {
			// Any setup failure is only reported. The activity stays open with whatever was set up
			// before the exception.
			ErrorReporter.reportError(e);
		}
	}

	/**
	 * An html section screen closed with the position of the section picked in its list: open it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LinkModule.REQUEST_SECTION && resultCode >= 0) {
			new SectionClickListener(this, adView).onItemClick(null, null, resultCode, resultCode);
		}
	}

	@Override
	protected final void handleMessage(Message message) {
		// Message 10099 carries slider text under the key "text". Null or empty text keeps the
		// current label.
		if (message.what == 10099) {
			// Check for text
			String text = message.getData().getString("text");
			if (!StringUtil.isEmpty(text))
				sliderText.setText(text);
		} else {
			// Pass all other messages on to the feed dispatch module
			SystemManager.getInstance().getFeedDispatchModule().handleMessage(this, message);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			SystemManager.getInstance().getDatabaseService().onActivityDestroy(this);

			// Unregister from the system managers
			SystemManager.getInstance().onActivityDestroy(this);

			if (null != adView) {
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (null != parent) {
					parent.removeView(adView);
					// A WebView ad is destroyed only after it has been detached. An ad without a
					// parent is just dropped.
					if (adView instanceof WebView)
						((WebView) adView).destroy();
				}

				adView = null;
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}

		// Because the catch only reports errors, super.onDestroy always runs.
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Each lifecycle hook forwards to both managers before calling super; errors are reported
		// so super still runs.
		try {
			SystemManager.getInstance().onActivityPause(this);
			SystemManager.getInstance().getDatabaseService().onActivityPause(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onActivityResume(this);
			SystemManager.getInstance().getDatabaseService().onActivityResume(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onActivityStart(this);
			SystemManager.getInstance().getDatabaseService().onActivityStart(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onActivityStop(this);
			SystemManager.getInstance().getDatabaseService().onActivityStop(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onStop();
	}

	/**
	 * Handle back button.
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// If the menu is open close it.

		SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
		// Closing the drawer consumes Back; link history or default handling runs on the next press.
		if (null != slider && slider.isOpened()) {
			slider.animateClose();
			return;
		}

		// Let the link history handle back first
		if (!SystemManager.getInstance().getLinkModule().handleLink(this)) {
			// Default Back behaviour runs only when handleLink returns false.
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Requested animations are ignored, so every transition from this activity runs without
		// animation.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnu_sections:
			// this will show the section list
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			if (null != slider)
				slider.animateOpen();
			return true;

		case R.id.mnu_refresh:
			// this will refresh all the items in the current module
			refreshFeed();
			return true;
		}

		// Returning false lets unknown items fall through to other menu handling.
		return false;
	}

	final void refreshFeed() {
		if (NetworkUtils.isConnected(this)) {
			showProgress();

			String url = null;
			String viewName = null;

			// Figure type from URL
			if (SystemManager.getInstance().getLinkModule().getLastLink() != null) {
				// Uses the same source order as onCreate: the last link if there is one, otherwise
				// the primary module.
				url = SystemManager.getInstance().getLinkModule()
						.getLastLink().key;
				viewName = SystemManager.getInstance().getLinkModule()
						.getLastLink().title;
			} else {
				final ModuleConfig primaryModule = SystemManager
						.getInstance().getConfigManager().getAppConfig()
						.getPrimaryModule();
				url = primaryModule.getUrl();
				viewName = primaryModule.getName();
			}

			// Get the config
			ModuleConfig moduleConfig = (ModuleConfig) SystemManager
					.getInstance().getConfigManager().getAppConfig().getModules()
					.get(url);

			// Get the feed
			FeedLoadListener listener = null;
			// Album modules refresh into the grid with message 10003, and all others into the list
			// with 10001. Both use 10007.
			if (moduleConfig.getType().equals("album")) {
				listener = new FeedLoadListener(this, url, viewName,
						R.id.albumview, 10003,
						10007, false);
			} else {
				listener = new FeedLoadListener(this, url, viewName,
						R.id.feedview, 10001, 10007,
						false);
			}

			// and refresh the feed
			FeedManager.getInstance().fetchFeed(this, url, listener);

			// Refresh the ad service
			if (null != adView) {
				// Refresh the ad
				SystemManager.getInstance().getAdsModule()
						.loadAd(adView, null);
			}
		} else {
			// When offline, only the dialog is shown; the progress indicator and the refresh
			// button are left unchanged.
			ErrorDialogs.showErrorDialog(this, "No Internet Connection");
		}
	}

	private final void showProgress() {
		// now hide the refresh button and show a progress
		View slider = findViewById(R.id.slider_refresh);
		View progress = findViewById(R.id.slider_progress);

		progress.setVisibility(View.VISIBLE);
		slider.setVisibility(View.GONE);
	}
}
