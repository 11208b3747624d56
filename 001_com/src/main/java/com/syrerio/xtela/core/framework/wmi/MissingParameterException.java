package com.syrerio.xtela.core.framework.wmi;

/**
 * <b>MissingParameterException</b> describes a web method
 * invocation that cannot be performed because its parameters
 * were not adequately specified.
 *
 */

public class MissingParameterException extends Exception {
	/**
	 * Construct a MissingParameterException object.
	 */
	public MissingParameterException() { super(); }
	/**
	 * Construct a MissingParameterException object.
	 *
	 * @param paramName
	 */
	public MissingParameterException(String paramName) { super(paramName); }
}
