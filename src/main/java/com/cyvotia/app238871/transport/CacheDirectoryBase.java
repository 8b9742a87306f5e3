/*
 * Gives the context's internal cache directory as it is, with no subfolder and no creation step;
 * subclasses may override getCacheDir to choose another.
 */
package com.cyvotia.app238871.transport;

import android.content.Context;

import java.io.File;

/**
 * Base cache directory provider: the application's internal cache directory.
 */
public class CacheDirectoryBase implements CacheDirectoryProvider {
	@Override
	public File getCacheDir(final Context context) {
		return context.getCacheDir();
	}
}
