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

    public ProgressHandler()
    {
    }

    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(8);
        view.setVisibility(0);
        // Stops the spinner and restores the refresh button. The message's "text" then appears in
        // an error dialog, leaving the current views in place.
        ErrorDialogs.showErrorDialog(baseactivity, message.getData().getString("text"));
    }
}
