/*
 * Checked exception for rejected task parameters, with or without a message.
 */
package com.syrerio.xtela.core.task;

public class IllegalParametersException extends Exception {
	public IllegalParametersException(String msg) {
		super(msg);
	}
	
	public IllegalParametersException() {
		super();
	}

}
