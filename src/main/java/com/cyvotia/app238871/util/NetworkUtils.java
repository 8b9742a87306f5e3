/*
 * Static helpers for Android network checks and for building Apache HTTP clients. The two
 * connection checks share activeNetwork, which asks the ConnectivityManager for the active
 * network, while the airplane check reads a global setting. Both client builders pass an SSL
 * socket factory to client, which registers it for https on port 443 next to plain http on port
 * 80. It then wraps that registry in a pooling connection manager, so the client reuses
 * connections.
 */
package com.cyvotia.app238871.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.ssl.SSLContexts;

public final class NetworkUtils
{
	/** Whether the active network is connected. */
	public static boolean isConnected ( Context context )
	{
		final NetworkInfo info = activeNetwork ( context );
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected ();
	}

	/** Whether a network is connected or connecting. */
	public static boolean isNetworkAvailable ( Context context )
	{
		final NetworkInfo info = activeNetwork ( context );
		// Unlike isConnected, this is also true while a connection is still being set up.
		return info != null && info.isConnectedOrConnecting ();
	}

	public static boolean isAirplaneModeOn ( Context context )
	{
		// A missing setting defaults to 0 and counts as off; any non-zero value means on.
		return Settings.Global.getInt ( context.getContentResolver (), Settings.Global.AIRPLANE_MODE_ON, 0 ) != 0;
	}

	/** 2xx codes. */
	public static boolean isSuccessStatusCode ( int statusCode )
	{
		// The range is half-open: 200 and 299 pass, while 199 and 300 fail.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client that accepts any server certificate, for allow_untrusted_ssl_certificates.
	 */
	public static HttpClient createHttpClient ()
	{
		try
		{
			final SSLContext sslContext = SSLContexts.custom ().loadTrustMaterial ( null, new TrustStrategy ()
			{
				public boolean isTrusted ( X509Certificate[] chain, String authType )
				{
					return true;
				}
			} ).build ();
			return client ( new SSLSocketFactory ( sslContext, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER ) );
		}
		catch ( Exception e )
		{
			throw new IllegalStateException ( e );
		}
	}

	/**
	 * A client whose TLS sockets come from TlsSocketFactory.
	 */
	public static HttpClient createSecureHttpClient ()
	{
		try
		{
			final KeyStore trustStore = KeyStore.getInstance ( KeyStore.getDefaultType () );
			// Loading with a null stream creates an empty store instead of reading one, and that
			// empty store is what TlsSocketFactory receives.
			trustStore.load ( null, null );
			return client ( new TlsSocketFactory ( trustStore ) );
		}
		catch ( Exception e )
		{
			// Checked key store and factory failures become an unchecked IllegalStateException, so
			// callers need no throws clause.
			throw new IllegalStateException ( e );
		}
	}

	private static HttpClient client ( SSLSocketFactory sslSocketFactory )
	{
		final SchemeRegistry registry = new SchemeRegistry ();
		registry.register ( new Scheme ( "http", 80, PlainSocketFactory.getSocketFactory () ) );
		registry.register ( new Scheme ( "https", 443, sslSocketFactory ) );
		return new DefaultHttpClient ( new PoolingClientConnectionManager ( registry ) );
	}

	private static NetworkInfo activeNetwork ( Context context )
	{
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService ( Context.CONNECTIVITY_SERVICE );
		// The result is null when no network is active; both callers test for that before using
		// it.
		return manager.getActiveNetworkInfo ();
	}
}
