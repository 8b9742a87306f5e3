/*
 * Stops the spinner, shows the refresh button again and opens an error dialog with the message's
 * "text" string.
 */
package com.cyvotia.app238871.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.handler.ActivityMessageHandler;
import com.cyvotia.app238871.util.ErrorDialogs;

public final class ProgressHandler
    implements ActivityMessageHandler
{

    public final void handleMessage(BaseActivity activity, Message message)
    {
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        ErrorDialogs.showErrorDialog(activity, message.getData().getString("text"));
    }
}
