/*
 * Shows a PhoneGap section screen: a title with the section name, one tab hosting
 * PhoneGapActivityGroup, an optional ad banner and a section list. The launching intent's extras
 * pass into the tab's intent and on to the embedded activity. Picking a section in the list, or
 * pressing back, finishes the activity with a result code for the launching activity. onDestroy
 * detaches and releases the ad view.
 */
package com.cyvotia.app238871.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.sections.SectionListSetup;

public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Stays null unless ads are enabled in onCreate; AdViewListener reads it when the ad loads,
	 * and onDestroy clears it.
	 */
	View adView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		
		// disable window animations
		getWindow().setWindowAnimations(0);

		// The intent must carry extras, or the next line fails; a missing "section" string keeps
		// the layout's own title text.
		Bundle extras = getIntent().getExtras();
		String sectionName = extras.getString("section");
		if (sectionName != null) {
			TextView titleText = (TextView) findViewById(R.id.slider_text);
			titleText.setText(sectionName);
		}
		
		TabHost tabHost = getTabHost();
		TabSpec tabSpec;

		// The same extras are forwarded so the embedded PhoneGapActivity receives them as well.
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		intent.putExtras(getIntent().getExtras());
		tabSpec = tabHost.newTabSpec(PhoneGapActivityGroup.class.getSimpleName())
				.setIndicator(PhoneGapActivityGroup.class.getSimpleName(),
						getResources().getDrawable(R.drawable.icon))
				.setContent(intent);
		tabHost.addTab(tabSpec);
		// The single tab at index 0 is the only content, so it is selected right away.
		tabHost.setCurrentTab(0);
		LinearLayout adMarker = (LinearLayout) this.findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
			// The field is assigned before loadAd runs, so the listener finds it set whenever the
			// load reports back.
			adView = SystemManager.getInstance().getAdsModule().createAdView(this, adMarker);
			AdViewListener listener = new AdViewListener(this, adMarker);
			SystemManager.getInstance().getAdsModule().loadAd(adView, listener);
		}
		
		// The listener receives the ad view as its parent view, which is null when ads are
		// disabled.
		SectionListSetup.setupSectionList(this, new ResultFinishingListener(this, adView));
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            // an ad that never loaded was never placed
            if (parent != null) {
                parent.removeView(adView);
            }
            // A WebView ad is destroyed only after it is removed from its parent, releasing its
            // resources before the activity goes.
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
		super.onDestroy();
	}
	
	/**
	 * Finishes the activity without a transition animation.
 	 */
	@Override
	public void onBackPressed() {
	    // The transition override comes after finish() so it applies to this exit.
	    // RESULT_OK (-1) is no section position, so the caller opens no section.
	    setResult(RESULT_OK);
	    finish();
	    overridePendingTransition(0, 0);
	}
}
