/*
 * Downloads over Apache HttpClient with a connection pool. init builds the parameters, timeouts
 * and scheme registry. fetch issues one GET per call and maps the response or exception to a
 * status code, and destroy shuts the pool down. A successful fetch leaves the response body open
 * in DownloadResult.stream for BaseDownloader.download to read and close. fetch builds its client
 * from what init set, so init is expected to run first.
 */
package com.cyvotia.app238871.downloader;

import android.content.Context;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.listener.MessageListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
    /**
     * Static, so every instance shares one pool; each init replaces it, and destroy shuts down
     * whichever pool was built last.
     */
    private static ThreadSafeClientConnManager connManager;

    /**
     * The same parameters object is passed to every client that fetch creates, so the protocol
     * version and timeouts set in init apply to each request.
     */
    private HttpParams httpParams;

    public HttpDownloader(Context context) {
        super(context);

    }

    @Override
    public void init(Context context) {
        httpParams = new BasicHttpParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Both timeouts come from settings in milliseconds and default to 10000 (10 s) when unset.
        int connectionTimeout = SystemManager.getInstance().getConfigManager().getSettings().getInt("net.connection.timeout", 10000);
        int dataTimeout = SystemManager.getInstance().getConfigManager().getSettings().getInt("net.data.timeout", 10000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // treat feed:// URLs as plain http
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));

        // https uses the platform's default SSL socket factory on port 443.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
    }

    @Override
    public void destroy(Context context) {
        if (connManager != null) connManager.shutdown();
    }

    @Override
    public DownloadResult fetch(String url, MessageListener listener) {
        DownloadResult result = new DownloadResult();

        try {
            // A new client is made for each call over the shared pool, so the proxy set below
            // applies to this request only.
            HttpClient client = new DefaultHttpClient(connManager, httpParams);

            // Proxy support
            if (!StringUtil.isEmpty(android.net.Proxy.getDefaultHost())) {
                // Proxified request
                HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
                LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                // Set on this client's parameters, using the platform's default proxy host and
                // port.
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet get = new HttpGet(url);

            if (listener != null)
                listener.onMessage(context.getString(R.string.net_connecting));

            LoggerModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");

            // Asks the server for RSS, RDF or Atom content.
            get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

            HttpResponse response = client.execute(get);

            int statusCode = response.getStatusLine().getStatusCode();

            LoggerModule.getLogger().debug("Got http response [" + statusCode + "]");

            if (statusCode == HttpStatus.SC_OK) {
                long contentLength = response.getEntity().getContentLength();
                // An unknown length is -1 and passes this check, and so does any length when the
                // cap is off. The read loop in BaseDownloader still enforces the cap while streaming.
                if (getMaxSize() > 0 && contentLength > getMaxSize()) {
                    // With the 5 MiB cap, for example, a declared length of 6,000,000 bytes sets
                    // the too-big code and hands back no stream.
                    result.status = 0x10001010;
                } else {
                    result.status = 0x01000001;
                    result.contentLength = contentLength;
                    result.stream = response.getEntity().getContent();
                }
            } else {
                if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    // 404 maps to the not-found code, and any other non-200 status maps to
                    // 0x10000100.
                    result.status = 0x10000001;
                } else {
                    result.status = 0x10000100;
                }
            }
            // A response whose body is not handed on gives its pooled connection back.
            if (result.stream == null) {
                get.abort();
            }
        } catch (OutOfMemoryError oom) {
            // OutOfMemoryError is an Error, not an IOException, so it needs its own catch.
            result.status = 0x10000010;
            ErrorReporter.logWarning("Out of memory loading image from " + url, oom);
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
            // The IOException subclasses above are caught first because Java rejects a catch for a
            // subclass placed after its superclass.
            result.status = 0x10000011;
        }

        return result;
    }
}
