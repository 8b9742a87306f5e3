/*
 * Module that picks where cached files live. On start it keeps any existing provider, or else
 * chooses ExternalCacheDirectory above API 7 and PackageCacheDirectory below; stop discards the
 * provider. getDirectory asks that provider for the directory.
 */
package com.cyvotia.app238871.services;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app238871.transport.CacheDirectoryProvider;
import com.cyvotia.app238871.transport.ExternalCacheDirectory;
import com.cyvotia.app238871.transport.PackageCacheDirectory;

import java.io.File;

public final class TransportService extends AbstractModule
{
	private CacheDirectoryProvider transport;
	
	@Override
	protected final boolean onStart ( Context context )
	{
		if ( transport == null )
		{
			if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) //API level 8 and above
			{
				transport = new ExternalCacheDirectory ();
			}			
			else //older API levels
			{
				transport = new PackageCacheDirectory ();
			}
		}
		
		return true;
	}

	@Override
	protected final void onStop ( Context context )
	{
		transport = null;
	}

	public final CacheDirectoryProvider getTransport()
	{
		return transport;
	}

	/**
	 * The store of cached files: this service, whose directory is the transport's cache directory.
	 */
	public final TransportService getStore()
	{
		return this;
	}

	public final File getDirectory ( Context context )
	{
		// Needs the module started: transport is null before onStart and after onStop, so this
		// call then throws NullPointerException.
		return transport.getCacheDir ( context );
	}
}
