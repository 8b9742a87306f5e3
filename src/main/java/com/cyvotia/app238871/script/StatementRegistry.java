/*
 * Holds the id-keyed statement map parsed from a script, as stored by setStatements.
 */
package com.cyvotia.app238871.script;

import java.util.Map;

public final class StatementRegistry {
	
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
