/*
 * Defines the logging contract: levelled debug, info, warn and error output with optional
 * throwables, checks for which levels are on, and the log and severe shorthands.
 */
package com.cyvotia.app238871.log;

public abstract class Logger {
	public abstract void debug(String msg);
	public abstract void error(String msg);
	public abstract void error(String msg, Throwable t);
	public abstract void info(String msg);
	public abstract void warn(String msg);
	public abstract void warn(String msg, Throwable t);
	public abstract boolean isEnabled();
	public abstract boolean isDebugEnabled();
	public abstract boolean isInfoEnabled();
	public abstract boolean isLoggingEnabled();
	public abstract void log(String msg);
	public abstract void severe(String msg);
}
