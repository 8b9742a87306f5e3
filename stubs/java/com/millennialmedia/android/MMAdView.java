// Stand-in for Millennial Media's banner view: a plain labelled view of the size it is given; no ad
// network is reached.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
	private final String apid;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable params) {
		super(activity);
		this.apid = apid;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		// the banner takes the size it is asked for, in pixels
		setWidth(Integer.parseInt((String) params.get("width")));
		setHeight(Integer.parseInt((String) params.get("height")));
	}

	public void callForAd() {
		setText("Ad " + apid);
	}
}
