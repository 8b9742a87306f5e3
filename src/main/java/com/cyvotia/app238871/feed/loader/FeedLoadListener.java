/*
 * Relays feed load callbacks to a BaseActivity as Messages on its handler. onProgress carries the
 * outcome: it sorts the result code into success or failure with a bit mask and posts one message
 * whose bundle names the url, section, views and result. On success it then posts a 10099 message
 * with display text. onMessage posts 10099 text messages, and onError posts errorWhat with
 * localized result text.
 */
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
public final class FeedLoadListener
    implements ItemListener
{

    private String url;
    private String section;
    /**
     * Set only by cancel and never reset, so a cancelled listener stays silent in onProgress and
     * onMessage.
     */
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
    public final void onResult(Object item, Integer result)
    {
    }

    public final void onProgress(Object item, Integer result)
    {
        Feed feed = (Feed)item;
        if (!cancelled)
        {
            // A failure posts 10006, or 10008 for code 0x10001110. errorWhat is used only by
            // onError.
            int what = 10006;
            // result is an Integer compared with an int, so a null result throws a
            // NullPointerException here.
            if (result == 0x10001110)
            {
                what = 10008;
            }
            // Success means bit 24 set and bit 28 clear: 0x01000000 and 0x01000005 succeed, while
            // 0x10001110 and 0x11000000 fail.
            if ((0x11000000 & result) != 0x1000000)
            {
                LoggerModule.getLogger().warn("Feed load failed with error [" + ResultMessages.getResultName(result) + "]");
                if (showErrorOnFailure)
                {
                    // The flag only decides whether handleLoadFailure is called.
                    SystemManager.getInstance().getFlurryModule().handleLoadFailure();
                }
            } else
            {
                what = successWhat;
            }
            // Success and failure carry the same bundle keys; only message.what differs.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", viewId);
            bundle.putInt("section_view", sectionViewId);
            bundle.putInt("result", result);
            Message message = new Message();
            message.setData(bundle);
            message.what = what;
            // The message joins the handler's queue, so the activity handles it later on the
            // handler's thread.
            activity.getHandler().sendMessage(message);
            // A successful load sends a second 10099 message. It holds the section name, or the
            // feed title when the section is empty, so feed must be non-null here.
            if ((0x11000000 & result) == 0x1000000)
            {
                Bundle textBundle = new Bundle();
                String text;
                if (!StringUtil.isEmpty(section))
                {
                    text = section;
                } else
                {
                    text = feed.getTitle();
                }
                textBundle.putString("text", text);
                Message textMessage = new Message();
                textMessage.setData(textBundle);
                textMessage.what = 10099;
                activity.getHandler().sendMessage(textMessage);
                return;
            }
        }
    }

    public FeedLoadListener(BaseActivity activity, String url, String section, int viewId, int successWhat, int errorWhat, boolean showErrorOnFailure)
    {
        cancelled = false;
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // The section view is always R.id.slider, whatever the caller passes.
        sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.showErrorOnFailure = showErrorOnFailure;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void onMessage(String text)
    {
        if (!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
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
    public final void onError(Exception exception, Integer result)
    {
        // The "Error" text goes out first as a 10099 message, so the handler sees it before the
        // errorWhat message.
        onMessage("Error");
        ErrorReporter.reportError(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // The text is ResultMessages' localized wording for the result code, and the raw code
        // travels alongside it.
        bundle.putString("text", ResultMessages.getLocalizedResult(activity, result));
        bundle.putInt("result", result);
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }
}
