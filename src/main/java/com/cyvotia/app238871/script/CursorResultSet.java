/*
 * Adapts an Android cursor to QueryResult. Construction moves to the first row; each nextBoolean
 * or nextLong reads column index 1, the second column, of the current row and then advances, which
 * updates hasRow.
 */
package com.cyvotia.app238871.script;

import android.database.Cursor;

/**
 * CursorResultSet is a QueryResult backed by a Cursor.
 */
public final class CursorResultSet extends QueryResult {
	
	private Cursor cursor;
	private boolean rowAvailable = false;
	
	public CursorResultSet(Cursor cursor) {
		this.cursor = cursor;
		rowAvailable = cursor.moveToFirst();
	}
	
	@Override
	public final boolean hasRow() {
		return rowAvailable;
	}
	
	@Override
	public final boolean nextBoolean() {
		boolean result;
		int value = cursor.getInt(1);
		// Any stored value other than 1, such as 0 or 2, reads as false.
		result = (value == 1);
		rowAvailable = cursor.moveToNext();
		
		return result;
	}
	
	@Override
	public final long nextLong() {
		long result = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		
		return result;
	}
	
	@Override
	public final boolean hasColumn(String columnName) {
		return cursor.getColumnIndex(columnName) >= 0;
	}

	@Override
	public final void close() {
		cursor.close();
	}
}
