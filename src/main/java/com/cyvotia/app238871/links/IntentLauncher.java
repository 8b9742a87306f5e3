/*
 * Builds an ACTION_VIEW intent for a URL and starts it only when some activity on the device can
 * handle it, and open reports whether it started one.
 */
package com.cyvotia.app238871.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

	public static boolean open(Context context, String url) {
		boolean opened = false;
		
		Intent intent = resolveIntent(context, url);
		
		if (intent != null) {
			context.startActivity(intent);
			opened = true;
		}
		
		return opened;
	}
	
	public static Intent resolveIntent(Context context, String url) {
		Uri uri = Uri.parse(url);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		
		// No activity matches, so return null and open skips startActivity.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = null;
        }
		
		return intent;
	}
}
