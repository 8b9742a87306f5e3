/*
 * Modes naming how a script statement is run against the database.
 */
package com.cyvotia.app238871.script;

public enum StatementMode {
	select,
	update,
	insert;
}
