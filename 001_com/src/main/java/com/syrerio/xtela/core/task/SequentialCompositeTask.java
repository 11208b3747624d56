/*
 * Abstract composite task that adds a lookup of the task before a given one, and declares the
 * parameter and constraint accessors abstract again for subclasses to implement.
 */
package com.syrerio.xtela.core.task;

abstract public class SequentialCompositeTask extends CompositeTask {

	public Task getPreviousTask(Task task) { return null;}
	
	public void execute() throws ExecutionFailedException {};
	
	abstract public void setParameters(Parameters p) throws IllegalParametersException;
	
	abstract public Parameters getParameters();
	
	abstract public void setTaskConstraints(TaskConstraints cons) throws IllegalConstraintsException ;
	
	abstract public TaskConstraints getTaskConstraints();

}
