package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;

/**
 * <p>
 * This class is the superclass of all task implementations that are subject to
 * a task constraints specification. This class therefore implements the 
 * <code>Constrained</code> interface. This class abstracts details of 
 * task constraint modeling & persistence from other parts of the package.
 */
abstract public class ConstrainedTask extends Task implements Constrained {

	protected TaskConstraints m_taskConstraints = null;

	public ConstrainedTask() {
		super();
	}

	public ConstrainedTask(String taskID) {

		super(taskID);
	}

	public void persist() throws DBPersistException {
		
		boolean existing = m_exists_indb;
		super.persist();	// store the task 
		
		if (!(existing) && (m_taskConstraints != null) ) {
			// new constraints....save them
			
		  m_taskConstraintsID = this.m_UUID;
		  m_taskConstraints.setUUID( m_UUID );
		  m_taskConstraints.setName( m_name );	
		  
		  m_taskConstraints.m_exists_indb = false;
		  m_taskConstraints.set_exists_indb( false );
		  m_taskConstraints.set_insync_withdb( false );	
		  m_taskConstraints.persist();
	
		}
	}
	
	public abstract void setTaskConstraints(TaskConstraints cons) throws IllegalConstraintsException;

	public abstract TaskConstraints getTaskConstraints();
}
