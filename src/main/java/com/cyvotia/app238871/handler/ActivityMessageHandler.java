package com.cyvotia.app238871.handler;

import android.os.Message;

import com.cyvotia.app238871.activity.BaseActivity;

/**
 * Callback interface to handle a message for an activity
 */
public interface ActivityMessageHandler {
    /**
     * Handles a message
     *
     * @param activity activity the message is handled for
     * @param message  message to handle
     */
    void handleMessage(BaseActivity activity, Message message);
}
