/*
 * Wraps two downloaders and calls the second when the first ends with a failure-category status
 * other than the too-big and out-of-memory codes. An exception from the first is reported and
 * treated as the 0x10000100 status, so it also leads to the fallback. download falls back only
 * when the first wrote nothing to the output stream. init and destroy go to both, in order.
 */
package com.cyvotia.app238871.downloader;

import android.content.Context;

import com.cyvotia.app238871.listener.MessageListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
    private Downloader primary, fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public int download(String url, OutputStream outputStream, MessageListener listener) {
        int result;
        // Counts what primary writes: once part of a body is out, a fallback would write it again.
        final long[] written = {0};
        // Only the array form is overridden, which is the form BaseDownloader uses. It also passes
        // each whole chunk on in one call instead of using FilterOutputStream's byte-by-byte
        // default.
        OutputStream counted = new FilterOutputStream(outputStream) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written[0] += len;
            }
        };
        try {
            result = primary.download(url, counted, listener);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            result = 0x10000100;
        }

        // fall back on errors other than "too big" and "out of memory", before anything was written
        int category = result & 0x11000000;
        // For example, 0x10000011 with nothing written gives category 0x10000000 and goes to the
        // fallback, which writes straight to the caller's stream.
        if (category == 0x10000000 && written[0] == 0
                && result != 0x10001010
                && result != 0x10000010) {
            LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            return fallback.download(url, outputStream, listener);
        } else
            return result;
    }

    @Override
    public DownloadResult fetch(String url, MessageListener listener) {
        DownloadResult result = new DownloadResult();
        // Preset so that an exception from primary still leaves a failure status that selects the
        // fallback.
        result.status = 0x10000100;

        try {
            result = primary.fetch(url, listener);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }

        // fall back on errors other than "too big" and "out of memory"
        int category = result.status & 0x11000000;
        if (category == 0x10000000
                && result.status != 0x10001010
                && result.status != 0x10000010) {
            LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            return fallback.fetch(url, listener);
        } else
            return result;
    }

    @Override
    public void init(Context context) {
        primary.init(context);
        fallback.init(context);
    }

    @Override
    public void destroy(Context context) {
        primary.destroy(context);
        fallback.destroy(context);
    }
}
