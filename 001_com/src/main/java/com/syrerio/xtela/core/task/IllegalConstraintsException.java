package com.syrerio.xtela.core.task;

/**
 * This exception indicates that task constraints which were passed
 * to a task are invalid.
 */
public class IllegalConstraintsException extends Exception {
	public IllegalConstraintsException(String msg) {
		super(msg);
	}
	
	public IllegalConstraintsException() {
		super();
	}

}
