/*
 * Shows the no-connection state with fixed text on both the error view and the slider heading. It
 * swaps the spinner for the refresh button, then flips to the error view tagged with the view id
 * and section from the message; unlike ErrorHandler it reads no result code.
 */
package com.cyvotia.app238871.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.handler.ActivityMessageHandler;

public final class NoConnectionHandler
    implements ActivityMessageHandler
{

    public final void handleMessage(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewFlipperService().showViewWithTag(R.id.errorview, viewId, section);
    }
}
