package com.syrerio.xtela.core.framework.wmi;

/**
 * <b>MalformedInvocationException</b> describes a web method
 * invocation that cannot be performed as is.
 *
 */

public class MalformedInvocationException extends Exception {
	/**
	 * Construct a MalformedInvocationException object.
	 *
	 * @param reason
	 */
	public MalformedInvocationException(String reason) { super(reason); }
}
