/*
 * Shared download logic for the concrete downloaders. download calls the subclass's fetch, and on
 * a success status copies the returned stream into the caller's output stream in bufferSize
 * chunks. It sends progress messages and stops once more than maxSize bytes have been read. A
 * failure status from fetch is returned unchanged, and an IOException yields the
 * connection-failure code. The input stream is closed whenever one was obtained, while the output
 * stream is only flushed.
 */
package com.cyvotia.app238871.downloader;

import android.content.Context;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.listener.MessageListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

    protected Context context;

    /**
     * 5 MiB, or 5,242,880 bytes; zero or a negative value turns the cap off.
     */
    private long maxSize = 5 * 1024 * 1024;
    private int bufferSize = 4096;

    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Kilobytes with grouping and no decimals, for example 12,345KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    public BaseDownloader(Context context) {
        this.context = context;
    }

    @Override
    public final int download(String url, OutputStream outputStream, MessageListener listener) {
        InputStream inputStream = null;

        try {
            DownloadResult result = fetch(url, listener);

            // success category
            if ((result.status & 0x11000000) == 0x01000000) {

                inputStream = result.stream;

                if (listener != null)
                    listener.onMessage(context.getString(R.string.net_downloading));

                int rc = 0x01000001;

                InputStream in = new BufferedInputStream(inputStream, bufferSize);

                byte[] buffer = new byte[bufferSize];
                int read;
                long bytesRead = 0;

                long contentLength = result.contentLength;

                // Chunks before the one that crosses the cap are already written. If every read
                // fills the 4096-byte buffer, 1280 chunks make exactly 5,242,880 bytes and pass.
                // The 1281st chunk makes 5,246,976, is dropped and ends the loop with the too-big
                // code.
                while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                    if (read == 0)
                        continue;

                    LoggerModule.getLogger().debug("Read [" + read + "] bytes");

                    bytesRead += read;

                    if (listener != null) {
                        if (contentLength > 0) {
                            // Shows the percent of the declared length, so 2048 of 8192 bytes
                            // shows 25%; without a length the count is shown in kilobytes.
                            listener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((float) bytesRead / contentLength * 100f) + "%");
                        } else {
                            listener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(bytesRead / 1024f));
                        }
                    }

                    if (maxSize > 0 && bytesRead > maxSize) {
                        // too big
                        rc = 0x10001010;
                        break;
                    } else {
                        LoggerModule.getLogger().debug("Writing [" + read + "] bytes");
                        outputStream.write(buffer, 0, read);
                    }
                }
                outputStream.flush();

                return rc;
            } else {
                if (listener != null) {
                    listener.onMessage(context.getString(R.string.net_error));
                }
                return result.status;
            }
        } catch (IOException e) {
            ErrorReporter.reportError(e);
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ErrorReporter.reportError(ex);
                }
        }

        // connection failure
        return 0x10000011;
    }

    @Override
    public abstract DownloadResult fetch(String url, MessageListener listener);

    public final long getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
