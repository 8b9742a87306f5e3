package com.cyvotia.app238871.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.cache.ResultMessages;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.feed.components.Feed;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StringUtil;

/**
 * Turns load callbacks into Messages for the activity's handler. After cancel(), onProgress and
 * onMessage send nothing.
 */
public final class FeedLoader
    implements ItemListener
{

    private String url;
    private String section;
    private boolean cancelled;
    private BaseActivity activity;
    private int sectionViewId;
    private int viewId;
    private int errorWhat;
    private int successWhat;
    private boolean showErrorOnFailure;

    /**
     * Outcomes are handled in onProgress instead.
     */
    public final void onResult(Object obj, Integer integer)
    {
    }

    public final void onProgress(Object obj, Integer integer)
    {
        Feed feed = (Feed)obj;
        if (!cancelled)
        {
            // A failure posts 10006, or 10008 for code 0x10001110. errorWhat is used only by
            // onError.
            int i = 10006;
            if (integer.intValue() == 0x10001110)
            {
                i = 10008;
            }
            if ((0x11000000 & integer.intValue()) != 0x1000000)
            {
                LoggerModule.getLogger().warn((new StringBuilder("Feed load failed with error [")).append(ResultMessages.getResultName(integer.intValue())).append("]").toString());
                if (showErrorOnFailure)
                {
                    SystemManager.getInstance().getFlurryModule().handleLoadFailure();
                }
            } else
            {
                i = successWhat;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", viewId);
            bundle.putInt("section_view", sectionViewId);
            bundle.putInt("result", integer.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = i;
            activity.getHandler().sendMessage(message);
            // A successful load sends a second 10099 message. It holds the section name, or the
            // feed title when the section is empty, so feed must be non-null here.
            if ((0x11000000 & integer.intValue()) == 0x1000000)
            {
                Bundle bundle1 = new Bundle();
                String text;
                if (!StringUtil.isEmpty(section))
                {
                    text = section;
                } else
                {
                    text = feed.getTitle();
                }
                bundle1.putString("text", text);
                Message message1 = new Message();
                message1.setData(bundle1);
                message1.what = 10099;
                activity.getHandler().sendMessage(message1);
                return;
            }
        }
    }

    public FeedLoader(BaseActivity baseactivity, String s, String s1, int i, int j, int k, boolean flag)
    {
        cancelled = false;
        activity = baseactivity;
        section = s1;
        url = s;
        viewId = i;
        // The section view is always R.id.slider, whatever the caller passes.
        sectionViewId = R.id.slider;
        successWhat = j;
        errorWhat = k;
        showErrorOnFailure = flag;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void onMessage(String s)
    {
        if (!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", s);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    /**
     * The errorWhat message is sent even after cancel(); only the "Error" text from onMessage is
     * suppressed.
     */
    public final void onError(Exception exception, Integer integer)
    {
        onMessage("Error");
        ErrorReporter.reportError(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        bundle.putString("text", ResultMessages.getLocalizedResult(activity, integer.intValue()));
        bundle.putInt("result", integer.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }
}
