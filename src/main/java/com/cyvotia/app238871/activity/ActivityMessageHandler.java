/*
 * Forwards every message delivered to a BaseActivity's handler straight to that activity's
 * handleMessage, and keeps no state beyond the activity reference.
 */
package com.cyvotia.app238871.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of a BaseActivity: passes each message to the activity's handleMessage.
 */
final class ActivityMessageHandler extends Handler {
	private final BaseActivity activity;

	ActivityMessageHandler(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		activity.handleMessage(message);
	}
}
