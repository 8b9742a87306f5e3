/*
 * Contract for downloaders: init and destroy bracket use, fetch opens a stream with a status, and
 * download copies that stream into an output stream.
 */
package com.cyvotia.app238871.downloader;

import android.content.Context;

import com.cyvotia.app238871.listener.MessageListener;

import java.io.OutputStream;

public interface Downloader {
    public void init(Context context);

    public void destroy(Context context);

    public DownloadResult fetch(String url, MessageListener listener);

    public int download(String url, OutputStream outputStream, MessageListener listener);
}
