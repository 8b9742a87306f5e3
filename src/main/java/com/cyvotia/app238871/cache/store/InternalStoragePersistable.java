/*
 * Keeps an object's map state in a private file in the app's internal files directory, named by
 * the prefix followed by the name. Reading and writing go through Context.openFileInput and
 * openFileOutput, while delete and fileExists use a File for the same path.
 */
package com.cyvotia.app238871.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
	private String name;

	/**
	 * Empty by default, so the file name is the name alone.
	 */
	private String prefix = "";

	private File cachedFile;

	public InternalStoragePersistable(final String name) {
		super();
		this.name = name;
	}

	public InternalStoragePersistable(final String name, final String prefix) {
		super();
		this.prefix = prefix;
		this.name = name;
	}

	@Override
	protected final OutputStream openOutput(final Context ctx) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing content instead of appending to it.
		return ctx.openFileOutput(prefix + name, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInput(final Context ctx) throws FileNotFoundException {
		return ctx.openFileInput(prefix + name);
	}

	public boolean delete(final Context ctx) throws IOException {
		File f = getFile(ctx);
		// Returns false both when there is no file and when deletion fails.
		return f.exists() ? f.delete() : false;
	}

	private File getFile(Context ctx) {
		// Built once for each instance from the files directory of the first Context it is given.
		if (cachedFile == null) {
			cachedFile = new File(ctx.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix
					+ name);
		}
		return cachedFile;
	}
	
	public final boolean fileExists(Context ctx){
	    return getFile(ctx).exists();
	}
}
