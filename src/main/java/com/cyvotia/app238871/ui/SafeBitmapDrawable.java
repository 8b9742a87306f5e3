package com.cyvotia.app238871.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap with the ability to recycle the underlying bitmap via the recycle() method and still be attached to views.
 */
public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bmp;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		
		this.bmp = bitmap;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Skips drawing once the bitmap is recycled, since drawing a recycled bitmap throws.
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	public boolean isRecycled() {
		return bmp == null || bmp.isRecycled();
	}
	
	/**
	 * The drawable stays attached to its views, and later draws do nothing.
	 */
	public void recycle() {
		if (bmp != null) bmp.recycle();
	}

}
