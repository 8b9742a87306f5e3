package com.cyvotia.app238871.script;

/**
 * QueryResult represents the resulting ResultSet from executing a
 * script statement
 */
public abstract class QueryResult {
	
	/**
	 * Callers check hasRow before each next value and close the result when done.
	 */
	public abstract boolean hasRow();
	
	public abstract boolean nextBoolean();
	
	public abstract long nextLong();
	
	public abstract boolean hasColumn(String columnName);

	public abstract void close();
}
