/*
 * Holds image cache entries on top of CacheableLoader and carries the ImageDecoder those entries
 * use to fetch images. The constructor sets entry-count limits from ConfigProperties, init sets
 * the TTL, byte cap and reap cycle, and load links each entry back to this cache before passing it
 * to the base class.
 */
package com.cyvotia.app238871.image.cache;

import android.content.Context;

import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.cache.loader.CacheableLoader;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.image.decoder.ImageDecoder;
import com.cyvotia.app238871.util.StorageUtil;

/**
 * Cache for bitmap images.
 */
@SuppressWarnings("unchecked")
public final class ImageCache extends CacheableLoader{
	private ImageDecoder loader;

	public ImageCache(Context context) 	{
		// Entry-count limits come from config and default to an initial capacity of 1 and a
		// maximum of 200.
		super(context,
		ConfigProperties.getInstance().getIntProperty("image.cache.initialCapacity", 1),
		ConfigProperties.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}

	public void init(Context context) {
		super.init(context);
		// Defaults: TTL 10 * 60 * 1000 = 600000 ms and reap cycle 60000 ms. Both byte caps default
		// to 5 * 1024 * 1024 = 5242880, so the storage check only picks which config key is read.
		setDefaultTtl(ConfigProperties.getInstance().getLongProperty("image.cache.defaultTTL", 10 * 60 * 1000));
		if(StorageUtil.isExternalStorageMounted()) {
			setMaxCapacityBytes(ConfigProperties.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		} else {
			setMaxCapacityBytes(ConfigProperties.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
		setReapCycle(ConfigProperties.getInstance().getLongProperty("image.cache.reapCycle", 60 * 1000));
	}

	public boolean load(Comparable id, CacheItem item) {
		// Throws ClassCastException unless the item is an ImageCacheRef. The back-reference lets
		// the entry reach getLoader when it fetches.
		ImageCacheRef ref = (ImageCacheRef)item;
		ref.setCache(this);
		return super.load(id, ref);
	}

	public ImageDecoder getLoader() {
		return loader;
	}

	public void setLoader(ImageDecoder loader) {
		this.loader = loader;
	}
}
