package com.cyvotia.app238871.downloader;

import java.io.InputStream;

/**
 * Outcome of fetch: contentLength -1 means unknown, and stream is set only on success.
 */
public final class DownloadResult {
    public int status;
    public long contentLength = -1;
    public InputStream stream;
}
