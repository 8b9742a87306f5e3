/*
 * Supplies the ORMLite open-helper factory, which builds a DatabaseHelper from the owning
 * DatabaseService's current database name and version.
 */
package com.cyvotia.app238871.services;

import android.content.Context;

import com.cyvotia.app238871.database.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory
{
    final DatabaseService owner;
    
	DatabaseHelperFactory ( DatabaseService owner)
	{
	    this.owner = owner;
	}

	@Override
	public final OrmLiteSqliteOpenHelper getHelper( Context context )
	{
	    // The owner's fields are read when the helper is requested, so they must already be set,
	    // as onStart does before installing this factory.
	    return new DatabaseHelper ( context, owner.dbName, owner.dbVersion );
	}
}
