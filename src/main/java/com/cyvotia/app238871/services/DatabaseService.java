/*
 * Module that opens the app's ORMLite database and ties its lifetime to screens. onStart reads the
 * version and name, installs a DatabaseHelperFactory that reads those two fields, fetches the
 * helper through DatabaseManager, and launches a TrimEntriesTask on the persistent database.
 * onStop cancels that task, releases the manager and clears the DAO cache. The onActivity methods
 * forward screen lifecycle calls to the module's start, stop, foreground, background, pause and
 * resume steps.
 */
package com.cyvotia.app238871.services;

import android.app.Activity;
import android.content.Context;

import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.database.DatabaseManager;
import com.cyvotia.app238871.feed.TrimEntriesTask;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.util.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseService extends AbstractModule
{
    int dbVersion;
	String dbName;
	private OrmLiteSqliteOpenHelper helper;
	private TrimEntriesTask feedTask = null; 
	private boolean useTempDb = false;
	
	@Override
	public final boolean isEnabled()
	{
		return false;
	}
	
	@Override
	protected final boolean onStart( Context context )
	{
		// Version and name must be set before the factory is installed, because the factory reads
		// them when DatabaseManager builds the helper; the version defaults to 1 when the setting
		// is absent.
		dbVersion = SystemManager.getInstance().getConfigManager().getSettings().getInt ( "db.version", 1 );
		
		if (useTempDb)
		{
			//random database name
			byte[] digest = ( String.valueOf ( Math.random() ).getBytes () );
			
			dbName = ByteCodec.encode ( digest );
		}
		else
		{
			dbName = SystemManager.getInstance().getConfigManager().getSettings().getString ( "db.name", "cyvotia.db" );
		}
		
		final DatabaseHelperFactory factory = new DatabaseHelperFactory( this );
		DatabaseManager.getInstance().setFactory( factory );
		
		helper = DatabaseManager.getInstance().getHelper( context );
		
		if ( helper != null && !useTempDb ) //only trim when using the persistent database
		{
			// An earlier trim task is cancelled before a new one replaces it, so the module only
			// ever holds a reference to one.
			if ( feedTask != null )
			{
				feedTask.cancel( true );
			}
			feedTask = new TrimEntriesTask();
			feedTask.execute( context );
		}
		
		// Start succeeds only when a helper came back, and the trim task is launched only in that
		// case.
		return helper != null;
	}
	
	@Override
	protected final void onStop ( Context context ) throws IOException 
	{
	    try
	    {
    		if ( feedTask != null )
    		{
    			feedTask.cancel( true );
    			feedTask = null;
    		}
    		
    		DatabaseManager.getInstance().release();
	    }
	    catch(Exception ex)
	    {
	        ErrorReporter.reportError( ex );
	    }
	    finally
	    {
	        // This runs in finally, so cached DAOs are dropped even when cancelling or releasing
	        // throws; errors from those steps are reported, not rethrown.
	        DaoManager.clearCache ();    
	    }
		
		super.onStop( context );
	}

	/**
	 * Screens that use the database open it when created and close it when destroyed; the other
	 * steps map onto the module lifecycle.
	 */
	public final void onActivityCreate( Activity activity ) throws Exception
	{
		start( activity );
	}

	public final void onActivityDestroy( Activity activity ) throws IOException
	{
		stop( activity );
	}

	public final void onActivityStart( Activity activity )
	{
		onForeground( activity );
	}

	public final void onActivityStop( Activity activity )
	{
		onBackground( activity );
	}

	public final void onActivityPause( Activity activity )
	{
		onPause( activity );
	}

	public final void onActivityResume( Activity activity ) throws IOException
	{
		onResume( activity );
	}

	public final OrmLiteSqliteOpenHelper getHelper() 
	{
		return helper;
	}
}
