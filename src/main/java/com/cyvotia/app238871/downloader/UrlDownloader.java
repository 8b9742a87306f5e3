/*
 * Downloads through java.net.URLConnection with 20-second connect and read timeouts. It sets no
 * request headers and checks no size up front, so the cap is enforced only by BaseDownloader's
 * read loop. init and destroy do nothing, as no shared state is kept between calls.
 */
package com.cyvotia.app238871.downloader;

import android.content.Context;

import com.cyvotia.app238871.listener.MessageListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
    /**
     * In milliseconds, so 20 seconds each.
     */
    private int connectTimeout = 20 * 1000;
    private int readTimeout = 20 * 1000;

    public UrlDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public DownloadResult fetch(String url, MessageListener listener) {
        DownloadResult result = new DownloadResult();

        try {
            LoggerModule.getLogger().info("Opening URL [" + url + "]");
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // The content length is not read, so contentLength stays -1 and progress is shown in
            // kilobytes.
            result.stream = connection.getInputStream();
            // The status is set only after the stream has opened, so any exception leaves the
            // status from its catch instead.
            result.status = 0x01000001;
        } catch (MalformedURLException mue) {
            ErrorReporter.logWarning("Invalid URL " + url, mue);
            result.status = 0x10001001;
        } catch (ConnectTimeoutException cte) {
            ErrorReporter.logWarning("Connection timeout " + url, cte);
            result.status = 0x10001000;
        } catch (FileNotFoundException fnfe) {
            ErrorReporter.logWarning("Resource not found " + url, fnfe);
            result.status = 0x10000001;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + url, e);
            result.status = 0x10000011;
        }

        return result;
    }
}
