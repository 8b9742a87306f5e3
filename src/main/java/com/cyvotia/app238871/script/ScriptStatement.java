/*
 * Holds one statement's attributes as read from the script. All are raw strings that ScriptRunner
 * validates and parses only when it runs or checks the statement, and identity rests on id alone.
 */
package com.cyvotia.app238871.script;

/**
 * ScriptStatement is a model object that represents a sql query statement
 * as read from a script file.
 */
public final class ScriptStatement {

	private String id;
	private String sql;
	private String dependsOn;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	private String columnName;
    /**
     * Stays false unless the script gives a non-empty dependent attribute; a dependent statement
     * never runs on its own and is only queried as another statement's dependency.
     */
    private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getSql() {
		return sql;
	}
	public final void setSql(String sql) {
		this.sql = sql;
	}
    public final boolean isDependent() {
        return dependent;
    }
	
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	
	public final String getColumnName() {
		return columnName;
	}
	
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	/**
	 * Hashes only id, matching equals, so statements are told apart by id alone; a null id hashes
	 * to 31*1+0 = 31.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScriptStatement other = (ScriptStatement) obj;
		// Two statements with null ids are equal, and every other field, such as sql, is ignored.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
}
