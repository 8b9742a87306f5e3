/*
 * Creates a new ImageCacheRef for a cache key, with its URL, thumbnail size and owning cache
 * already set.
 */
package com.cyvotia.app238871.image.cache;

import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.cache.ItemFactory;
import com.cyvotia.app238871.config.ConfigProperties;

public final class ImageCacheFactory implements ItemFactory {
	private ImageCache cache;
	
	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}

	public CacheItem createItem(Comparable id) {
		// Keys must be Strings and are used as the image URL; any other type throws
		// ClassCastException. Thumbnail size is read from config again for each item and defaults
		// to 100 by 100.
		String key = (String)id;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbWidth(ConfigProperties.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbHeight(ConfigProperties.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(cache);
		return ref;
	}
}
