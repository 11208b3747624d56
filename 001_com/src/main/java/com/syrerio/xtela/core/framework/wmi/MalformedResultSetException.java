package com.syrerio.xtela.core.framework.wmi;

/**
 * <b>MalformedResultSetException</b> describes attempts to coerce the
 * resultset of a web method invocation into a ResultSet and obtaining
 * a malformed ResultSet.
 *
 */

public class MalformedResultSetException extends Exception {
	/**
	 * Construct a MalformedResultSetException object.
	 */
	public MalformedResultSetException() { super(); }
	/**
	 * Construct a MalformedResultSetException object.
	 *
	 * @param details
	 */
	public MalformedResultSetException(String details) { super(details); }
}
