package com.cyvotia.app238871.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.handler.ActivityMessageHandler;
import com.cyvotia.app238871.image.cache.ImageCacheRef;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.ui.SafeBitmapDrawable;

/**
 * Displays a loaded image and hides the loader
 */
public final class ImageLoadCallback implements ActivityMessageHandler {
	
	/**
	 * Shared by every instance: the image shown last, which recycleCachedDrawable frees.
	 */
	private static SafeBitmapDrawable cachedDrawable;
	
	private ViewFlipper flipper;
	private TextView caption;
	private ImageView imageView;
	private String captionText;
	private String imageUrl;
	
	/**
	 * @param caption null if none
	 */
	public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView caption,
			String imageUrl, String captionText) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.caption = caption;
		this.imageUrl = imageUrl;
		this.captionText = captionText;
	}

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {
		// an image has been loaded; use the value from the cache if it's available
		LoggerModule.getLogger().debug("Image [" + imageUrl + "] loaded");
		ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().get(imageUrl);
		// without a cache entry there is nothing to show for this image
		cachedDrawable = ref != null ? ref.loadDrawable(activity) : null;
		
		final int displayedChild;
		// recycleCachedDrawable leaves this field set, so this recycled check is what stops a
		// freed bitmap from being drawn.
		if (cachedDrawable != null && ! cachedDrawable.isRecycled()) {
			imageView.setImageDrawable(cachedDrawable);
			if (caption != null) {
				caption.setText(captionText);
				displayedChild = 1;
			} else
				displayedChild = 1;
		} else {
			LoggerModule.getLogger().error("No valid reference for image [" + imageUrl + "]");
			// Child 2 is shown when there is nothing valid to draw, and child 1 otherwise.
			displayedChild = 2;
		}
		
		flipper.setDisplayedChild(displayedChild);
	}

	/**
	 * Recycles the bitmap of the shared drawable
	 */
	public static void recycleCachedDrawable() {
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			// Only the bitmap is freed; the static field still holds the drawable.
			System.gc();
		}
	}
}
