/*
 * Abstract task type with operations to append, remove and fetch child Task objects by index, plus
 * execute, sync, persist and delete. Subclasses must supply the parameter and constraint
 * accessors, whose setters reject bad input with IllegalParametersException or
 * IllegalConstraintsException.
 */
package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

abstract public class CompositeTask extends Task {

	public void appendTask(Task task) {};
	
	public void removeTask(Task task) {};

	public Task getTask(int index) {return null; };
	
	public void execute() throws ExecutionFailedException {};
	
	abstract public void setParameters(Parameters p) throws IllegalParametersException;
	
	abstract public Parameters getParameters();
	
	abstract public void setTaskConstraints(TaskConstraints cons) throws IllegalConstraintsException ;
	
	abstract public TaskConstraints getTaskConstraints();
	
	public boolean sync() throws DBSyncException, DBNoSuchElementException {  return false;}
	
	public void persist() throws DBPersistException {}
	
	public void delete() throws DBDeleteException {};	

}
