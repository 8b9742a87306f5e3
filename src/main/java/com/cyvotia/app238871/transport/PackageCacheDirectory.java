/*
 * Resolves the package cache directory once and reuses it. With storage mounted it is <external
 * storage>/Android/data/<package name>/cache/, created if missing. When storage is not mounted or
 * mkdirs fails, the base class supplies the directory.
 */
package com.cyvotia.app238871.transport;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StorageUtil;

import java.io.File;

/**
 * Provides a package level caching directory.
 */
public class PackageCacheDirectory extends CacheDirectoryBase {
	/**
	 * Cache directory
	 */
	protected File cacheDir = null;

	@Override
	public File getCacheDir(final Context context) {
		// The computed value is stored and shared with subclasses, so later calls skip all checks.
		if (cacheDir == null)
			if (StorageUtil.isExternalStorageMounted()) {
				// For package com.cyvotia.app238871 this gives
				// .../Android/data/com.cyvotia.app238871/cache/ under the storage root.
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Android/data/" + context.getPackageName() + "/cache/");
				if (!cacheDir.exists()) {
					boolean createdCacheDir = cacheDir.mkdirs();

					if (!createdCacheDir) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// The fallback result replaces the path that could not be created and is
						// kept for later calls.
						cacheDir = super.getCacheDir(context);
					}
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}

		return cacheDir;
	}

}
