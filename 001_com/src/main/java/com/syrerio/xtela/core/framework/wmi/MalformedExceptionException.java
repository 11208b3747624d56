package com.syrerio.xtela.core.framework.wmi;

/**
 * <b>MalformedExceptionException</b> describes attempts to coerce the
 * resultset of a web method invocation into an Exception and obtaining
 * a malformed Exception object.
 *
 */

public class MalformedExceptionException extends Exception {
	/**
	 * Construct a MalformedExceptionException object.
	 */
	public MalformedExceptionException() { super(); }
	/**
	 * Construct a MalformedExceptionException object.
	 *
	 * @param detail
	 */
	public MalformedExceptionException(String detail) { super(detail); }
}
