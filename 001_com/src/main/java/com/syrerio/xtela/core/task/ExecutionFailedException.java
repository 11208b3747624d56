/*
 * Checked exception signalling a failed task execute call, optionally with a message.
 */
package com.syrerio.xtela.core.task;

public class ExecutionFailedException extends java.lang.Exception {

	public ExecutionFailedException() {
		super();
	}
	
	public ExecutionFailedException(String msg) {
		super(msg);
	} 
}
