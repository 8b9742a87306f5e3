/*
 * Places the cache store file in the storage manager's current store directory, which is looked up
 * again on every call.
 */
package com.cyvotia.app238871.cache.store;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;

import java.io.File;

public final class CacheDirFileStore extends CacheFileStore {

	public CacheDirFileStore(String fileName) {
		super(fileName);
	}

	@Override
	public File getDirectory(Context ctx) {
	    return SystemManager.getInstance().getStorageManager().getStore().getDirectory(ctx);
	}

}
