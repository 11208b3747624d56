package com.syrerio.xtela.core.objectmodel.eaa;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.task.ConstrainedTask;
import com.syrerio.xtela.core.task.IllegalConstraintsException;
import com.syrerio.xtela.core.task.IllegalParametersException;
import com.syrerio.xtela.core.task.Parameters;
import com.syrerio.xtela.core.task.Task;
import com.syrerio.xtela.core.task.TaskConstraints;

import java.util.Enumeration;

/** 
 * The base task for EAA.
 *  
 */

public class EAAAbstractTask extends ConstrainedTask {

   public EAAAbstractTask() {
      m_type = EAATASK;
   }
   
   public EAAAbstractTask(String UUID) {
		super(UUID);
		m_type = EAATASK;
	}

	/**
	 * Sets the taskconstraints for EAA. Only EAATaskConstraints are accepted
	 * 
	 * @param taskConstraints
	 *            The task-constraints for EAA
	 * @exception IllegalConstraintsException
	 *                thrown if non EAATaskConstraints is passed
	 */

	public void setTaskConstraints(TaskConstraints taskConstraints)
		throws IllegalConstraintsException {
		// Other TaskConstraints types are rejected before any field changes, so a failed call
		// keeps the previous constraints.
		if (taskConstraints instanceof EAATaskConstraints) {
			m_taskConstraints = taskConstraints;
			// The UUID is kept with the object so the getter can reload the constraints from it
			// when the object itself is absent.
			m_taskConstraintsID = taskConstraints.getUUID();
		} else {
			throw new IllegalConstraintsException(
				"Invalid taskConstraints passed to EAATask");
		}

	}

	/**
	 * Gets the task-constraints for this Task
	 * 
	 * @return the taskConstraints(EAATaskConstraints)
	 */
	public TaskConstraints getTaskConstraints() {
		try {
			// An already loaded object wins over the ID; an empty ID means none were set.
			if (m_taskConstraints != null)
				return m_taskConstraints;
			else if (m_taskConstraintsID.equalsIgnoreCase(""))
				return null;
			else {
				// load the constraints from the database on first access
				EAATaskConstraints constraints = new EAATaskConstraints(m_taskConstraintsID);
				// The cache is set only after sync succeeds, so a failed load leaves the field
				// null and the next call tries again.
				constraints.sync();
				m_taskConstraints = constraints;
				return m_taskConstraints;
			}
		} catch (Exception e) {
			// Any failure, including a null ID reaching equalsIgnoreCase, is printed and reported
			// as null, the same result as having no constraints.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the task-parameters for EAA. Only EAATaskParameters are accepted
	 * 
	 * @param parameters
	 *            The task-parameters for EAA
	 * @exception IllegalParametersException
	 *                thrown if non EAATaskParameters is passed
	 */

	public void setParameters(Parameters parameters)
		throws IllegalParametersException {
		if (parameters instanceof EAATaskParameters) {
			m_taskParameters = (EAATaskParameters) parameters;
			m_taskParametersID = ((EAATaskParameters) parameters).getUUID();
		} else {
			throw new IllegalParametersException(
				"Invalid parameters passed to EAATask");
		}

	}

	/**
	 * Gets the task-parameters for this Task
	 * 
	 * @return the taskParameters(EAATaskParameters)
	 */
	public Parameters getParameters() {
		try {
			if (m_taskParameters != null)
				return m_taskParameters;
			else if (m_taskParametersID.equalsIgnoreCase(""))
				return null;
			else {
				// load the parameters from the database on first access
				EAATaskParameters parameters = new EAATaskParameters(m_taskParametersID);
				// As with the constraints, the parameters are cached only after a successful sync.
				parameters.sync();
				m_taskParameters = parameters;
				return m_taskParameters;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/** 
	 * Get all tasks of type EAATASK
	 */
	public static Enumeration getTasks() 
	throws DBSyncException, DBNoSuchElementException
	{
		return Task.getTasks(EAATASK);	
	}
	
	/** 
	 * Get all tasks of the type EAATASK for a particular endpoint
	 */
	public static Enumeration getTasks(EndPoint endpoint) 
	throws DBSyncException, DBNoSuchElementException
	{
		return Task.getTasks(endpoint, EAATASK);	
	}
}
