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

    public NoConnectionHandler()
    {
    }

    /**
     * Shows the no-connection text in both slider and error view and swaps the spinner for the
     * refresh button. It then opens the error view for the message's "view" id and "section".
     */
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView textview = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView textview1 = (TextView)baseactivity.findViewById(R.id.error_text);
        int i = message.getData().getInt("view");
        String s = message.getData().getString("section");
        textview1.setText("No Internet Connection");
        textview.setText("No Internet Connection");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(8);
        view.setVisibility(0);
        SystemManager.getInstance().getViewFlipperService().showViewWithTag(R.id.errorview, Integer.valueOf(i), s);
    }
}
