package com.cyvotia.app238871.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * All activities should extend this activity.  It provides a handler that passes
 * messages on to the activity.
 */
public class BaseActivity extends Activity {
	
	/**
	 * Messages sent to this handler reach the owning activity's handleMessage, which subclasses
	 * override.
	 */
	protected final Handler handler = new ActivityMessageHandler(this);

	/**
	 * requestWindowFeature must run before setContentView, so subclasses call super.onCreate
	 * before setting their layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove the title bar in all activities
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void handleMessage(Message message) {
		/* Nothing */
	}
	
	public final Handler getHandler() {
		return handler;
	}
}
