/*
 * Represents one cached image. It keeps a scaled thumbnail in memory and in a file next to the
 * full image, and builds drawables from that thumbnail. checkCache restores the thumbnail from
 * disk, or scales and saves one from the full image when no thumbnail file exists.
 * fetchFromProvider gets a bitmap through the owning cache's ImageDecoder and saves both the
 * bitmap and its thumbnail. Both paths recycle the full bitmap, so only the thumbnail stays in
 * memory, while info keeps the full image's size.
 */
package com.cyvotia.app238871.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.cache.remote.RemoteCachePersistable;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.image.decoder.DecodeResult;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.ui.SafeBitmapDrawable;
import com.cyvotia.app238871.util.BitmapUtil;
import com.cyvotia.app238871.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	private Point info;
	private Bitmap thumbnail;
	private ImageCache cache;
	private SafeBitmapDrawable drawable;
	private int thumbWidth = 100;
	private int thumbHeight = 100;
	
	/**
	 * Decodes the full image from disk on every call, not the thumbnail. Returns null when the
	 * file is missing or cannot be decoded.
	 */
	public SafeBitmapDrawable loadDrawable(Context context) {
		Bitmap bitmap = loadFromDisk(context);
		return bitmap != null ? new SafeBitmapDrawable(SystemManager.getInstance().getNetworkManager().getResources(), bitmap) : null;
	}

	/**
	 * Built lazily from the thumbnail and reused until refresh clears it or a new thumbnail, such
	 * as one loaded again after a recycle, replaces it.
	 */
	public SafeBitmapDrawable getDrawable() {
		// With no thumbnail, the drawable already held is returned unchanged; that is null at
		// first and after refresh.
		if ((drawable == null || drawable.getBitmap() != thumbnail) && thumbnail != null) {
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getNetworkManager().getResources(), thumbnail);
		}
		return drawable;
	}
	
	private Bitmap loadFromDisk(Context context) {
		File file = getFile(context);
		Bitmap bitmap = null;
		if (file.exists()) {
			try {
				LoggerModule.getLogger().info("Loading image from disk");
				bitmap = BitmapUtil.decodeFile(file);
				updateInfo(bitmap);
			} catch (IOException e) {
				// Errors here, including OutOfMemoryError from a large image, are reported and
				// swallowed, so the caller simply gets null.
				ErrorReporter.reportError(e);
			} catch(OutOfMemoryError e) {
				ErrorReporter.reportError(e);
			}
		}
		return bitmap;
	}

	public synchronized boolean writeFile(Context context) throws IOException {
		return writeThumbnail(context);
	}
	
	private File thumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * Returns true when a thumbnail exists and its file was already present or has just been
	 * written, and false when there is no thumbnail. The quality value 90 is ignored because PNG
	 * is lossless.
	 */
	private boolean writeThumbnail(Context context) throws IOException {
		boolean written = true;
		if (thumbnail != null) {
			File file = thumbnailFile(context);
			if (!file.exists()) {
				OutputStream out = null;
				try {
					if ( thumbnail != null ) {
						out = new FileOutputStream(file);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
					} else {
						LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
						return false;
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
		} else {
			written = false;
		}
		return written;
	}

	/**
	 * Writes the full bitmap only once. An existing file is kept and counts as saved; false comes
	 * only from a null bitmap with no file.
	 */
	private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
		boolean saved = true;
		File file = getFile(context);
		if (!file.exists()) {
			if (bitmap != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} else {
				saved = false;
			}
		}
		return saved;
	}
	public boolean isReady() {
		return thumbnail != null && !thumbnail.isRecycled();
	}
	
	/**
	 * Recycling here frees the thumbnail's memory before the base refresh runs. The drawable is
	 * dropped too, because it wraps the recycled bitmap.
	 */
	public synchronized boolean refresh(Context context, boolean force) {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
		drawable = null;
		if (force) {
			File thumbFile = thumbnailFile(context);
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
		return super.refresh(context, force);
	}

	protected int checkCache(Context context) {
		// The starting code stays when a thumbnail is found or built. 268435457 means neither the
		// thumbnail file nor the full image exists, and I/O failure and OutOfMemoryError get their
		// own codes.
		int result = 16777233;
		File thumbFile = thumbnailFile(context);
		Bitmap bitmap = null;
		try {
			// The full image is decoded even when a thumbnail file exists, so info gets the full
			// size. The finally block recycles it in either case.
			bitmap = loadFromDisk(context);
			try {
				if (thumbFile.exists()) {
					thumbnail = BitmapUtil.decodeFile(thumbFile);
				} else { // ok - no thumbnail. let's get a real image then..
					if (bitmap != null) {
						thumbnail = BitmapUtil.scaleBitmap(bitmap, thumbWidth, thumbHeight);
						writeThumbnail(context);
					} else {
						result = 268435457;
					}
				}
			} finally {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		} catch (IOException e) {
			result = 268435473;
			ErrorReporter.reportError(e);
		} catch(OutOfMemoryError e) {
			result = 268435472;
			ErrorReporter.reportError(e);
		}
		
		return result;
	}

	protected int fetchFromProvider(Context context, ItemListener callback) {
		int resultCode = 0;
		if (cache.getLoader() != null) {
			LoggerModule.getLogger().info("Loading image from provider");
			// The loader must return a DecodeResult. Its flags become the result code unless
			// saving throws IOException.
			DecodeResult result = (DecodeResult)cache.getLoader().load(this, callback);
			resultCode = result.getFlags();
			if (result.getBitmap() != null) {
				Bitmap bitmap = null;
				try {
					bitmap = result.getBitmap();
					if (bitmap != null) {
						updateInfo(bitmap);
						try {
							saveBitmap(context, bitmap);
							// The full bitmap is written before it is scaled to thumbWidth by
							// thumbHeight. The finally block recycles it, so only the thumbnail
							// outlives this call.
							thumbnail = BitmapUtil.scaleBitmap(bitmap, thumbWidth, thumbHeight);
							writeThumbnail(context);
						} catch (IOException e) {
							resultCode = 268435473;
							ErrorReporter.reportError(e);
						}
					}
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		} else {
			// With no loader set on the cache, nothing is fetched and this separate code is
			// returned.
			resultCode = 268435713;
		}
		return resultCode;
	}

	protected void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	public Point getInfo() {
		// Created on demand, so callers get an empty Point instead of null before any image has
		// been decoded.
		if (info == null) {
			info = new Point();
		}
		return info;
	}
	
	private void updateInfo(Bitmap bitmap) {
		if (bitmap != null) {
			if (info == null) {
				info = new Point();
			}
			info.x = bitmap.getWidth();
			info.y = bitmap.getHeight();
		}
	}
}
