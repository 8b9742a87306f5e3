/*
 * Shows a failed load. It reads the result code, the originating view id and the section from the
 * message, puts the localized result text on the error view, swaps the spinner for the refresh
 * button and flips to the error view tagged with that view id and section.
 */
package com.cyvotia.app238871.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.cache.ResultMessages;
import com.cyvotia.app238871.handler.ActivityMessageHandler;

public final class ErrorHandler
    implements ActivityMessageHandler
{

    public final void handleMessage(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 and getString returns null for absent keys, so a message without
        // them still shows the error view.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultMessages.getLocalizedResult(activity, result));
        sliderText.setText("Aw Snap!");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewFlipperService().showViewWithTag(R.id.errorview, viewId, section);
    }
}
