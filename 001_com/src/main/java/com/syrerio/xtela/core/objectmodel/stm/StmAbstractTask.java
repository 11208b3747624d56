package com.syrerio.xtela.core.objectmodel.stm;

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
 * This class provides methods to manage generic task objects that
 * can be executed on the STM component.
 *
 * @see STMTask
 */
public class StmAbstractTask extends ConstrainedTask {

	/** Creates instance of an empty STMTask object
	 */
	public StmAbstractTask() {
		super();
		m_type = STMTASK;
		
	}

	/**
	 * This constructor instantiates an STM task by uuid. 
	 *
	 * @param UUID The UUID of the STMTask requested
	 *
	 */ 
	public StmAbstractTask(String UUID) { 
		
		super(UUID);
		// Set after super so STMTASK replaces any type the base sets. getTasks queries by this
		// constant.
		m_type = STMTASK;
	
	}

	/**
	 * Sets constraints of this STMTask
	 *
	 * @param taskConstraints Constraints for this STMTask
	 *
	 * @exception IllegalConstraintsException Thrown when the taskConstraints
	 *                                        passed in as a parameter are not 
	 *                                        the correct type for this object
	 *
	 */
 	public void
	setTaskConstraints(TaskConstraints taskConstraints) 
	throws IllegalConstraintsException {
		// Only StmTaskConstraints are accepted. Storing the UUID as well lets getTaskConstraints
		// reload them by ID when no object is cached.
		if( taskConstraints instanceof StmTaskConstraints ) {
			m_taskConstraints = taskConstraints;
			m_taskConstraintsID = taskConstraints.getUUID();
		} else 
			throw new IllegalConstraintsException("Invalid taskConstraints passed to STMTask");
	}

	/**
	 * Returns a reference to this STMTask's constraints
	 * @return TaskConstraints STMTask constraints
	 */
	public TaskConstraints 
	getTaskConstraints() {
		// The cached constraints win. Otherwise a non-empty stored UUID is synced and cached, and
		// an empty one gives null. Any exception, including one from a null UUID, is printed and
		// also gives null, so callers cannot tell a failed load from no constraints.
		try {
			if(m_taskConstraints != null) 
				return m_taskConstraints;
			else if(!m_taskConstraintsID.equalsIgnoreCase("")) {
				StmTaskConstraints constraints = new StmTaskConstraints(m_taskConstraintsID);
				// The cache is filled only after sync succeeds, so a failed load leaves it null
				// and the next call retries.
				constraints.sync();
				m_taskConstraints = constraints;
				return m_taskConstraints;
			} else
				return null;
		} catch (Exception e) { e.printStackTrace();}

		return null;
	}

	/**
	 * Sets parameters of this STMTask
	 *
	 * @param parameters Parameters for this STMTask
	 *
	 * @exception IllegalParametersException Thrown when the parameters
	 *                                       passed in as a parameter are not 
	 *                                       the correct type for this object
	 *
	 */
 	public void
	setParameters(Parameters parameters) throws IllegalParametersException{
		// Only StmTaskParameters are accepted. The UUID is stored so an instance built from a UUID
		// can fetch them later.
		if( parameters instanceof StmTaskParameters ) {
			m_taskParameters = (StmTaskParameters)parameters;
			m_taskParametersID = ((StmTaskParameters)parameters).getUUID();
		} else 
			throw new IllegalParametersException("Invalid parameters passed to STMTask");
	}

	/**
	 * Returns the parameters of this STMTask
	 *
	 * @return Parameters for this STMTask
	 */
	public Parameters
	getParameters()
	{
		// Same lazy load as getTaskConstraints: a cached object, a synced UUID, or null. Null also
		// comes back on any exception.
		try {
		if( m_taskParameters != null) 
			return m_taskParameters;
		else if( !m_taskParametersID.equalsIgnoreCase("") ) {
			StmTaskParameters parameters = new StmTaskParameters(m_taskParametersID);
			parameters.sync();
			m_taskParameters = parameters;
			return m_taskParameters;
		} else
			return null;
		} catch (Exception e) { e.printStackTrace();}

	return null;
	}

	/**
	 * Get all STM Tasks
	 *
	 * @return  An enumeration of abstract task objects
	 * @exception DBNoSuchElementException general db problems
	 */
	public static Enumeration
	getTasks()
	throws DBSyncException, DBNoSuchElementException {
		return Task.getTasks(STMTASK);
	}

	/**
	 * Get all STM Tasks by EndPoint.
	 *
	 * @param endPoint       EndPoint object
	 *
	 * @return  An enumeration of abstract task objects
	 * @exception DBNoSuchElementException Thrown when the endPoint specified
	 *                                     by the endPoint param does not exist.
	 */
	public static Enumeration
	getTasks(EndPoint endPoint)
	throws DBSyncException, DBNoSuchElementException {
		return Task.getTasks(endPoint, STMTASK);
	}


}
