/*
 * Keeps an item's map state in a file named by getFileName() inside the storage manager's store
 * directory, and maps the CacheItem calls onto that file. isStale writes the file and isValid
 * reads it; both report any exception and turn it into false. getSize reports the file's length,
 * and a forced refresh deletes the file.
 */
package com.cyvotia.app238871.cache.store;

import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {

	private File file;
	
	public final File getFile(final Context ctx) {
		// The path is resolved on first use and then kept, so later changes to the store directory
		// or file name do not move it.
		if (file == null) {
			final File dir = 
				new File(SystemManager.getInstance().getStorageManager().getStore().getDirectory(ctx).getAbsolutePath());
			file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return file;
	}

	@Override
	public final long getSize(final Context ctx) {
		File f = getFile(ctx);
		// A file that has not been written yet counts as size 0.
		return (f != null) && f.exists() ? f.length() : 0;
	}

	@Override
	public boolean refresh(final Context ctx, final boolean force) {
		// Without force nothing is deleted and true is returned. With force, true is also returned
		// when there was no file.
		if (force) {
			File f = getFile(ctx);
			if ((f != null) && f.exists()) {
				LoggerModule.getLogger().info("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		return true;
	}

	@Override
	public final boolean isStale(final Context ctx) {
		boolean written = false;
		try {
			written = writeFile(ctx);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		return written;
	}
	
	@Override
	public final boolean isValid(final Context ctx) {
	    boolean read = false;
	    try {
    		read = readFile(ctx);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return read;
	}

	@Override
	protected final OutputStream openOutput(final Context ctx) throws FileNotFoundException {
		return new FileOutputStream(getFile(ctx));
	}

	@Override
	protected final InputStream openInput(final Context ctx) throws FileNotFoundException {
		return new FileInputStream(getFile(ctx));
	}
	
	/**
	 * Appended to the directory path after a separator, so it must be a single file name.
	 */
	public abstract String getFileName();
}
