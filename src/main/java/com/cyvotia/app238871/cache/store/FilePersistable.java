/*
 * Saves and restores an object's map state as lines of transformed key:value pairs. Subclasses
 * decide where the bytes go through openInput and openOutput. readFile builds a map from the lines
 * and passes it to fromMap, and writeFile writes the entries from toMap.
 */
package com.cyvotia.app238871.cache.store;

import android.content.Context;

import com.cyvotia.app238871.util.ByteCodec;
import com.cyvotia.app238871.util.IoUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

	public boolean readFile(final Context ctx) throws IOException {
	    boolean read = true;
		InputStream in = null;
		try {
			in = openInput(ctx);
			if (in != null) {
				String[] lines = null;
				String[] keyValue = null;
				Map map = new HashMap();
				lines = IoUtil.readLines(in, "UTF-8");
				for (int i = 0; i < lines.length; i++) {
					// Splits on every colon, and only the first two fields are used.
					keyValue = lines[i].split(":");
					map.put(ByteCodec.transform(keyValue[0]), ByteCodec.transform(keyValue[1]));
				}
				fromMap(map);
			} else {
			    // A null stream from openInput is reported as not read, rather than as an
			    // exception.
			    read = false;
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return read;
	}

	public boolean writeFile(final Context ctx) throws IOException {
	    boolean written = false;
		OutputStream out = null;
		try {
			out = openOutput(ctx);
			final Map<String, String> map = toMap();
			final Set<String> keys = map.keySet();
			String value = null;
			for (String key : keys) {
				value = map.get(key);
				// Entries with null values are not written, so after a read those keys are absent
				// instead of mapped to null.
				if (value != null) {
					out.write(ByteCodec.transform(key.getBytes()));
					out.write(":".getBytes());
					out.write(ByteCodec.transform(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
			// Reached only if every write and the flush succeed. Otherwise the IOException
			// propagates, so this method returns true or throws, and never returns false.
			written = true;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return written;
	}

	protected abstract OutputStream openOutput(final Context ctx) throws FileNotFoundException;

	protected abstract InputStream openInput(final Context ctx) throws FileNotFoundException;

}
