package com.syrerio.xtela.core.framework.wmi;

/**
 * <b>NoSuchMethodException</b> describes a web method
 * invocation that cannot be performed because the method
 * was not found.
 *
 */

public class NoSuchMethodException extends Exception {
	/**
	 * Construct a NoSuchMethodException object.
	 */
	public NoSuchMethodException() { super(); }
	/**
	 * Construct a NoSuchMethodException object.
	 *
	 * @param methodName
	 */
	public NoSuchMethodException(String methodName) { super(methodName); }
}
