/*
 * Turns a downloaded image stream into a Bitmap stored in a DecodeResult, with flags that mark
 * success, undecodable data or lack of memory. createResult supplies the DecodeResult that
 * parseDocument later fills.
 */
package com.cyvotia.app238871.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app238871.loader.DocumentLoader;
import com.cyvotia.app238871.loader.FlagHolder;
import com.cyvotia.app238871.loader.UrlSource;
import com.cyvotia.app238871.downloader.Downloader;
import com.cyvotia.app238871.image.cache.ImageCacheRef;
import com.cyvotia.app238871.io.SkipFullyInputStream;
import com.cyvotia.app238871.logging.ErrorReporter;

import java.io.InputStream;

public final class ImageDecoder extends DocumentLoader {
	public ImageDecoder(Downloader downloader) {
		super(downloader);
	}

	public void parseDocument(FlagHolder result, UrlSource source, InputStream in) {
		DecodeResult decodeResult = (DecodeResult)result;
		// The source must be an ImageCacheRef with a non-null URL. The test is a suffix match on
		// the lowercased URL, so "a.JPG" takes the JPEG path but "a.jpg?w=1" does not.
		final String url = ((ImageCacheRef)source).getUrl().toLowerCase();
		try {
			Bitmap bitmap;
			// JPEGs are decoded through a stream that skips fully
			if (url.endsWith("jpg") || url.endsWith("jpeg")) {
				bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(in));
			} else {
				bitmap = BitmapFactory.decodeStream(in);
			}
			// BitmapFactory returns null for data it cannot decode. In that case a failure flag is
			// set and no bitmap is stored.
			if (bitmap != null) {
				decodeResult.setBitmap(bitmap);
				decodeResult.setFlags(16777217);
			} else {
				decodeResult.setFlags(268435457);
			}
		} catch(OutOfMemoryError e) {
			ErrorReporter.reportError(e);
			decodeResult.setFlags(268435472);
		}
	}
	
	public FlagHolder createResult() {
		return new DecodeResult();
	}
}
