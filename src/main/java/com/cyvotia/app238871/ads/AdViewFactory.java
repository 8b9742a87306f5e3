/*
 * Contract for ad-network view factories. createView builds the view that shows an ad, and
 * bindView then configures that same view, starts loading, and reports the outcome through the
 * listener.
 */
package com.cyvotia.app238871.ads;

import android.app.Activity;
import android.view.View;

public interface AdViewFactory {
    /**
     * Returns the view that will used for display ads. It's called to create the view.
     *
     * @param  ctx  current activity
     * @param  view render view
     * @return The view  that is used to display the ad
     */
    public View createView( Activity ctx, View view );

       /**
     * Configures render view for specific ad-networks and view type - web view, image view etc
     *
     * @param  view      render view
     * @param  listener  Callback executed when ad loading is complete.
     */
    public void bindView(View view, AdLoadListener listener);


}
