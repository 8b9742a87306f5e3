/*
 * Opens a full-screen WebView with JavaScript enabled and loads the URL of the first configured
 * module whose name equals the intent's "section" extra. If no module matches, the view stays
 * empty.
 */
package com.cyvotia.app238871.phonegap;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.config.ModuleConfig;

import java.util.Iterator;

/**
 * Shows the page of the html module named by the "section" extra.
 */
public class PhoneGapActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

		final String section = getIntent().getExtras().getString("section");
		// Modules are scanned in the iteration order of the config's module map. The return ends
		// the scan at the first match, so a later module with the same name is never loaded.
		for (Iterator it = SystemManager.getInstance().getConfigManager().getAppConfig().getModules().values()
				.iterator(); it.hasNext();) {
			final ModuleConfig module = (ModuleConfig) it.next();
			if (module.getName() != null && module.getName().equals(section)) {
				webView.loadUrl(module.getUrl());
				return;
			}
		}
	}
}
