/*
 * Supplies the directory for cached files for a given context.
 */
package com.cyvotia.app238871.transport;

import android.content.Context;

import java.io.File;

public interface CacheDirectoryProvider {
	public File getCacheDir(Context context);
}
