package com.cyvotia.app238871.activity;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.util.ErrorDialogs;
import com.cyvotia.app238871.links.IntentLauncher;
import com.cyvotia.app238871.links.LinkAction;

/**
 * Callback used to open URLs; shows an error if the URL cannot be opened.
 */
final class UrlLinkCallback implements LinkAction {
	final WebViewActivity activity;
	
	UrlLinkCallback(WebViewActivity activity) {
		this.activity = activity;
	}

    public final void handle(String url) {
        IntentLauncher linkHelper = activity.linkHelper;
        // A false result from open means the url was not opened; the user then gets an error
        // dialog.
        if (!linkHelper.open(activity, url)) {
            ErrorDialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
