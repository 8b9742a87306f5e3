package com.cyvotia.app238871.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.history.HistoryEntry;
import com.cyvotia.app238871.login.LoginActivity;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StringUtil;

/**
 * Shows the splash screen while the first module's feed preloads, then opens the login screen or
 * MainActivity.
 */
public class SplashActivity extends BaseActivity {
	long startTime;
	volatile boolean loadFinished = false;
	private boolean nextScreenOpened = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Init the flag
		loadFinished = false;

		try {
			// Init the app
			SystemManager.getInstance().getLogger().init(this);
			SystemManager.getInstance().getConfigManager().init(this);
			SystemManager.getInstance().getLinkModule().init(this);
			SystemManager.getInstance().getStorageManager().init(this);
			SystemManager.getInstance().getImageModule().init(this);
			SystemManager.getInstance().getDatabaseService().onActivityCreate(this);
			SystemManager.getInstance().getFeedModule().init(this);
			
			LoggerModule.getLogger().debug("Splash Activity Starting");

			// Turn off the window animations
			getWindow().setWindowAnimations(0);

			// Show the splash screen if enabled
			final AppConfig appConfig = SystemManager.getInstance()
					.getConfigManager().getAppConfig();
			// Without a splash URL, the splash layout and preload are skipped and the next screen
			// opens immediately.
			if (!StringUtil.isNullOrNullString(appConfig.getSplashUrl())) {
				setContentView(R.layout.splash_screen);

				// set the start time
				startTime = System.currentTimeMillis();

				// Set the splash screen
				final ConfigProperties props = SystemManager.getInstance()
						.getConfigManager().getProperties();

				// Pick the max time.
				int maxTime = props.getIntProperty("splash.max.ms", 5000);

				// Init the thread
				final HistoryEntry last = SystemManager.getInstance().getLinkModule().getLastLink();
				// Preloads the module MainActivity will open: the last link if there is one,
				// otherwise the primary module.
				String url = last != null ? last.key : SystemManager.getInstance()
						.getConfigManager().getAppConfig().getPrimaryModule().getUrl();
				final SplashLoadCallback callback = new SplashLoadCallback(this);
				SystemManager.getInstance().getFeedModule().getFeedProvider().fetch(url, callback);

				// init the timer
				SplashTimerThread timerThread = new SplashTimerThread(this, maxTime, callback);
				// A daemon thread does not keep the process alive on its own. It bounds the splash
				// to splash.max.ms, which defaults to 5000.
				timerThread.setDaemon(true);
				timerThread.start();
			} else {
				// launch the main screen
				openNextScreen();
			}
		} catch (Exception e) {
			// Catch any exceptions during load, log the error, and move on.
			ErrorReporter.reportError(e);

			// launch the main screen if error
			openNextScreen();
		}
	}

	final synchronized void openNextScreen() {
		// the timer thread and the load result may both get here; the next screen opens once
		if (nextScreenOpened) {
			return;
		}
		nextScreenOpened = true;
		LoggerModule.getLogger().debug("Splash screen going to main...");

		// Check if login enabled
		final AppConfig appConfig = SystemManager.getInstance()
				.getConfigManager().getAppConfig();
		if (appConfig.isLoginEnabled()) {
			// Load the login screen
			String loginUrl = appConfig.getLoginUrl();
			final Intent intent = new Intent(SplashActivity.this,
					LoginActivity.class);
			intent.putExtra("com.cyvotia.app238871.UiExtra.URL", loginUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			// overridePendingTransition(0, 0) right after startActivity and finish removes the
			// transition animation.
			overridePendingTransition(0, 0);
		} else {
			// Start Main
			Intent main = new Intent(this, MainActivity.class);
			main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(main);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected final void handleMessage(Message message) {
		// Message 10001 means loading finished. openNextScreen runs in finally, so errors still
		// advance past the splash.
		if (message.what == 10001) {
			try {
				// finished loading
				loadFinished = true;

				// Wait until the min time for display
				int minTime = SystemManager.getInstance().getConfigManager().getProperties()
						.getIntProperty("splash.min.ms", 3000);
				// Example: load done after 1200 ms with the default minimum of 3000 gives a sleep
				// of 1800 ms.
				long ms = System.currentTimeMillis() - startTime;
				if (ms < minTime) {
					try {
						// And sleep until the minimum time.
						Thread.sleep(minTime - ms);
					} catch (InterruptedException e) {
						// if interupted, nothing really.
					}
				}
			} catch (Exception e) {
				// Error. Log it
				ErrorReporter.reportError(e);
			} finally {
				// Launch the main screen
				openNextScreen();
			}
		}
	}

}
