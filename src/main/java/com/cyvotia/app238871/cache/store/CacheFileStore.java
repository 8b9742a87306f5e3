package com.cyvotia.app238871.cache.store;

import android.content.Context;

import com.cyvotia.app238871.cache.BaseCache;
import com.cyvotia.app238871.cache.CacheItem;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.ByteCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Persists the items of a cache to a compressed text file in a directory
 * chosen by subclasses. Has a hard dependency on the Android framework (uses
 * Context).
 */
public abstract class CacheFileStore {

	private String fileName;
	
	private boolean compressed = true;

	private final String entrySeparator = "|";
	
	private final String keyValueSeparator = ":";
	
	private final String itemSeparator = ",";
	
	public CacheFileStore(final String fileName) {
		super();
		this.fileName = fileName;
	}

	/**
	 * Loads the cache index serialized on a text file, one item per line. The first "|" delimited element on
	 * each line is the encoded class name of the item, the second is a "," delimited list of encoded key ":" value
	 * pairs. The class must implement {@link MapPersistable} and {@link CacheItem}; its state is restored with
	 * {@link MapPersistable#fromMap(java.util.Map)} before it is put into the cache. A file that cannot be read
	 * is deleted.
	 * 
	 * @param ctx   context used to resolve the store directory.
	 * @param cache cache to fill, cleared first.
	 * @throws IOException            for file operation errors.
	 * @throws ClassNotFoundException for definition errors on object classes
	 * @throws IllegalAccessException when definition is not public
	 * @throws InstantiationException when definition is not a concrete class
	 */
	@SuppressWarnings("unchecked")
	public final void load(Context ctx, final BaseCache cache) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		InputStream in = null;
		InputStreamReader reader = null;
		BufferedReader buff = null;
		// Cleared before the file is checked, so a missing or empty file leaves the cache empty.
		cache.clear();
		String line = null;
		String filePath = getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + fileName;
		
		Map<String, String> map = null;
		String[] mapItems = null;
		String[] keyValue = null;
		String[] cacheItems = null;
		MapPersistable item = null;
		
		File f = new File(filePath);
		if (f.exists() && f.length() > 0) {
			boolean corrupted = false;
			try {
				in = new FileInputStream(f);
				if (compressed) {
					in = new GZIPInputStream(in);
				} 			
				reader = new InputStreamReader(in);
				buff = new BufferedReader(reader);
				line = buff.readLine();
				map = new HashMap<String, String>();
				// Reading stops at end of file or at the first blank line.
				while ((line != null) && (line.trim().length() > 0)) {
					// The same map is reused for every line, so fromMap must copy what it keeps.
					map.clear();
					
					// split takes a regular expression, so each separator is escaped; an unescaped
					// "|" would match between every character.
					cacheItems = line.split("\\" + entrySeparator);
					// The class needs a public no-argument constructor and must also implement
					// CacheItem, or the casts fail.
					item = (MapPersistable) Class.forName(new String(ByteCodec.decode(cacheItems[0]))).newInstance();
					
					// an item whose map is empty has nothing after the "|"
					mapItems = cacheItems.length > 1 ? cacheItems[1].split("\\" + itemSeparator) : new String[0];
					if (mapItems.length > 0) {
						for (int i = 0; i < mapItems.length; i++) {
							keyValue = mapItems[i].split("\\" + keyValueSeparator);
							// a null value was written as nothing after the colon
							map.put(new String(ByteCodec.decode(keyValue[0])), keyValue.length > 1 ? new String(ByteCodec.decode(keyValue[1])) : null);
						}
						item.fromMap(map);
					}						
					cache.put(((CacheItem) item).getKey(), (CacheItem) item);
					line = buff.readLine();
				}
			} catch (Exception e) {
				// Any failure, including a malformed line, deletes the file before the exception
				// is rethrown.
				corrupted = true;
				throw e;
			} finally {
				// in is the outermost stream, so closing it also closes the file.
				if (in != null) {
					in.close();
				}
				if (corrupted) {
					LoggerModule.getLogger().severe("Possible cache file corruption, purging cache");
					f.delete();
				}
			}
		} 
	}

	/**
	 * Writes every {@link MapPersistable} item of the cache to the store file.
	 * 
	 * @param ctx context used to resolve the store directory.
	 * @param cache cache to read items from.
	 * @throws IOException when file operations don't work as expected.
	 */
	public synchronized final void save(final Context ctx, final BaseCache cache) throws IOException {
		// Synchronized so saves through this store do not interleave their writes.
		File f = null;
		File tmp = null;
		OutputStream out = null;
		Set keys = cache.keys();
		String filePath = getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + fileName;
		String tmpPath = filePath + "_tmp";
		try {
			f = new File(filePath);
			if (f.exists()) {
				tmp = new File(tmpPath);
				if (tmp.exists()) {
					if (!tmp.delete()) {
						throw new IOException("Could not delete temp file [" + tmpPath + "]");
					}
				}
				if (!f.renameTo(tmp)) {
					throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tmpPath 
							+ "]");
				}
			}
			out = new FileOutputStream(f);
			if (compressed) {
				out = new GZIPOutputStream(out);
			}			
			// Each line holds the encoded class name, "|", then comma-separated encoded key ":"
			// value pairs. A null value leaves nothing after the colon.
			StringBuilder lineBuffer = new StringBuilder();
			for (Object key : keys) {
				MapPersistable item = (MapPersistable) cache.get((Comparable) key);
				if ((item != null) && item instanceof MapPersistable) {
					Map map = item.toMap();
					Set keySet = map.keySet();
					lineBuffer.append(ByteCodec.encode(item.getClass().getName().getBytes()));
					lineBuffer.append(entrySeparator);
					int i = 0;
					for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
						String mapKey = (String) iterator.next();
						if (i > 0) {
							lineBuffer.append(itemSeparator);
						}
						String mapValue = (String) map.get(mapKey);
						lineBuffer.append(ByteCodec.encode(mapKey.getBytes()));
						lineBuffer.append(keyValueSeparator);
						if (mapValue != null) {
							lineBuffer.append(ByteCodec.encode(mapValue.getBytes()));
						}
						i++;
					}
					out.write(lineBuffer.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}			
				// Cleared after every key so each line holds exactly one item.
				lineBuffer.delete(0, lineBuffer.length());
			}
			out.flush();
		} catch (IOException e) {
			// put the previous store file back over the partly written one if it was moved away
			if ((tmp != null) && (f != null) 
					&& tmp.exists()) {
				f.delete();
				tmp.renameTo(f);
			}
			throw e;
		} finally {
			// Closing finishes the gzip stream; without it the file lacks its trailer and cannot
			// be read back.
			if (out != null) {
				out.close();
			}
			// Removes the moved copy once the new file is written or the old one restored.
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
		}
	}

	public abstract File getDirectory(Context ctx);

}
