package com.cyvotia.app238871.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The two overridden createSocket methods use their own TLS context backed by the system trust
 * store, not the truststore passed to super; a layered socket's host name is still verified. Other
 * methods are inherited.
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext = null;

	public TlsSocketFactory ( KeyStore truststore ) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super ( truststore );

		//validate server certificates against the system trust store
		final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance ( TrustManagerFactory.getDefaultAlgorithm () );
		// A null keystore makes the factory use the platform's default trusted certificates.
		trustManagerFactory.init ( (KeyStore) null );
		sslContext = SSLContext.getInstance ( "TLS" );
		// No key managers are given, so no client certificate is presented.
		sslContext.init ( null, trustManagerFactory.getTrustManagers (), null );
	}

	@Override
	public final Socket createSocket ( Socket socket, String host, int port, boolean autoClose ) throws IOException
	{
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket( socket, host, port, autoClose );
		// the layered socket is checked against the host, as the inherited method does
		getHostnameVerifier().verify( host, sslSocket );
		return sslSocket;
	}

	@Override
	public final Socket createSocket () throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
}
