package com.cyvotia.app238871.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.ads.AdLoadListener;
import com.cyvotia.app238871.ads.AdViewFactory;

/**
 * Banner ad factory that shows the bundled banner image
 */
public final class StaticBannerAdapter implements AdViewFactory {
	@Override
	public final View createView(Activity activity, View rootView) {
		// Create the adView
		ImageView adView = new ImageView(activity);
		// The image comes from the bundled banner drawable, so no network request or ad identifier
		// is involved.
		adView.setImageResource(R.drawable.banner);
		return adView;
	}

	/**
	 * Nothing loads asynchronously here, so the listener is told at once; a null listener is
	 * allowed.
	 */
	@Override
	public final void bindView(View adView, AdLoadListener listener) {
		// let everyone know we are done
		if(null != listener)
			listener.onLoaded();
	}
}
