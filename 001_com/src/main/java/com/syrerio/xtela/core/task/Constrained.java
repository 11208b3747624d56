/*
 * Contract for objects whose task constraints can be set and read back.
 */
package com.syrerio.xtela.core.task;

public interface Constrained {

	public void setTaskConstraints(TaskConstraints cons) throws IllegalConstraintsException ;
	
	public TaskConstraints getTaskConstraints();
}
