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

    public ErrorHandler()
    {
    }

    /**
     * Shows the localized text for the "result" code and swaps the spinner for the refresh button.
     * It then opens the error view for "view" and "section". A missing "result" key reads as 0.
     */
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView textview = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView textview1 = (TextView)baseactivity.findViewById(R.id.error_text);
        int i = message.getData().getInt("result");
        int j = message.getData().getInt("view");
        String s = message.getData().getString("section");
        textview1.setText(ResultMessages.getLocalizedResult(baseactivity, i));
        textview.setText("Aw Snap!");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(8);
        view.setVisibility(0);
        SystemManager.getInstance().getViewFlipperService().showViewWithTag(R.id.errorview, Integer.valueOf(j), s);
    }
}
