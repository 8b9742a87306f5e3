/*
 * Computes the directory once and keeps it in the inherited field. When external storage is
 * mounted it uses the context's external cache directory and creates it if missing; otherwise, or
 * if that fails, it uses the parent's package cache path.
 */
package com.cyvotia.app238871.transport;

import android.content.Context;

import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StorageUtil;

import java.io.File;

/**
 * Provides a caching directory based on {@link Context#getExternalCacheDir()}
 */
public final class ExternalCacheDirectory extends PackageCacheDirectory {
	@Override
	public final File getCacheDir(final Context context) {
		// Only the first call computes the directory; later calls return the stored one even if
		// the storage state changes.
		if (cacheDir == null)
			if (StorageUtil.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					boolean createdCacheDir = cacheDir.mkdirs();

					if (!createdCacheDir) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// clear the field so the parent computes its own directory
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					// A null external cache directory also falls back to the parent's path.
					cacheDir = super.getCacheDir(context);
				}
			} else {
				// When storage is not mounted, the parent decides the path.
				cacheDir = super.getCacheDir(context);
			}

		return cacheDir;
	}
}
