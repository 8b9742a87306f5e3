// Stand-in for the Socialize SDK: keeps its configuration; its UI wraps a layout with a plain bar.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.util.Properties;

public final class Socialize {
	private static final Socialize instance = new Socialize();
	private static final SocializeUI ui = new SocializeUI();
	private final Config config = new Config();

	public static Socialize getSocialize() {
		return instance;
	}

	public static SocializeUI getSocializeUI() {
		return ui;
	}

	public Config getConfig() {
		return config;
	}

	public static final class Config {
		private final Properties properties = new Properties();

		public void setProperty(String key, String value) {
			properties.setProperty(key, value);
		}

		public String getProperty(String key) {
			return properties.getProperty(key);
		}

		public void setSocializeCredentials(String consumerKey, String consumerSecret) {
			properties.setProperty("socialize.consumer.key", consumerKey);
			properties.setProperty("socialize.consumer.secret", consumerSecret);
		}

		public void setFacebookAppId(String appId) {
			properties.setProperty("facebook.app.id", appId);
		}
	}

	public static final class SocializeUI {
		/**
		 * The inflated layout with a bar under it; a tap on the bar opens the entity through the
		 * configured entity loader.
		 */
		public View showActionBar(final Activity activity, int layoutId, final Entity entity, ActionBarOptions options,
				Object listener) {
			// This stub ignores the options and the listener and shows a single text bar, unlike
			// Socialize's action bar, which shows its own buttons and reaches the Socialize
			// service.
			LinearLayout root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(LayoutInflater.from(activity).inflate(layoutId, root, false),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
			TextView bar = new TextView(activity);
			bar.setText("Share: " + entity.getDisplayName());
			bar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						SocializeEntityLoader loader = (SocializeEntityLoader) Class
								.forName(instance.config.getProperty("socialize.entity.loader")).newInstance();
						if (loader.canLoad(activity, entity)) {
							loader.loadEntity(activity, entity);
						}
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			});
			root.addView(bar);
			return root;
		}
	}
}
