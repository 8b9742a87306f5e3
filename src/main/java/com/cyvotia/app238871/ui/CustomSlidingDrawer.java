/*
 * A SlidingDrawer whose own touch handling is replaced: it logs each touch and consumes it, while
 * interception still follows SlidingDrawer.
 */
package com.cyvotia.app238871.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app238871.services.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

	
	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LoggerModule.getLogger().debug("CustomSlidingDrawer touched");
		// Consumes every event without calling super, so SlidingDrawer's own onTouchEvent handling
		// never runs.
		return true;
	}		
}
