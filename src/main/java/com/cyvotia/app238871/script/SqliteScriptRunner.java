/*
 * Runs script statements against one SQLite database: queries return cursor-backed results, and
 * update and insert statements are compiled and executed.
 */
package com.cyvotia.app238871.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * SqliteScriptRunner executes script statements 
 * against a SQLiteDatabase instance.
 */
public final class SqliteScriptRunner extends AssetScriptLoader {
	
	private SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}

	@Override
	public final QueryResult query(String sql) {
		// The cursor passes to the returned result and is released when the caller closes that
		// result.
		Cursor cursor = database.rawQuery(sql, null);
		
		return new CursorResultSet(cursor);
	}

	@Override
	public final void executeUpdate(String sql) {
		// The compiled statement is closed even when execute throws; the exception still reaches
		// the caller.
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
}
