package com.cyvotia.app238871.script;

/**
 * The set of available conditions against which the statement will be
 * tested for execution on the dependent statement.
 */
public enum ConditionType {
	/**
	 * Names must match the condition attribute exactly, since they are looked up with valueOf.
	 */
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	// used to test for the existence of a column
	column_exists;
}
