package com.cyvotia.app238871.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps skipping until all the requested bytes are skipped or the
 * underlying stream skips nothing.
 */
public final class SkipFullyInputStream extends FilterInputStream {
	public SkipFullyInputStream(InputStream in) {
		super(in);
	}
	
	/**
	 * Returns fewer than bytesToSkip only when the wrapped stream skips zero bytes; a zero or
	 * negative request returns 0.
	 */
	public long skip(long bytesToSkip) throws IOException {
		long skipped = 0;
        while (skipped < bytesToSkip) {
			long skippedNow = in.skip(bytesToSkip - skipped);
			if (skippedNow == 0) {
				break;
			} 
			skipped+=skippedNow;
        }		
		return skipped;
	}
}
