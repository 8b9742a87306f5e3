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

	/**
	 * One "key:value" line per entry, each part passed through ByteCodec.transform. A line without
	 * a colon throws, and only the first two colon-separated parts are used.
	 */
	public boolean readFile(final Context ctx) throws IOException {
	    boolean r = true;
		InputStream in = null;
		try {
			in = openInput(ctx);
			if (in != null) {
				String[] b = null;
				String[] s = null;
				Map map = new HashMap();
				b = IoUtil.readLines(in, "UTF-8");
				int bl = b.length;
				for (int i = 0; i < bl; i++) {
					s = b[i].split(":");
					map.put(ByteCodec.transform(s[0]), ByteCodec.transform(s[1]));
				}
				fromMap(map);
			} else {
			    // openInput returned null, so fromMap is not called.
			    r = false;
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return r;
	}

	public boolean writeFile(final Context ctx) throws IOException {
	    boolean r = false;
		OutputStream out = null;
		try {
			out = openOutput(ctx);
			final Map<String, String> map = toMap();
			final Set<String> keys = map.keySet();
			String value = null;
			for (String key : keys) {
				value = (String) map.get(key);
				// Entries with null values are left out, so fromMap will not see those keys.
				if (value != null) {
					out.write(ByteCodec.transform(key.getBytes()));
					out.write(":".getBytes());
					out.write(ByteCodec.transform(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
			r = true;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return r;
	}

	protected abstract OutputStream openOutput(final Context ctx) throws FileNotFoundException;

	protected abstract InputStream openInput(final Context ctx) throws FileNotFoundException;

}
