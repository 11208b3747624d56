package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.task.IllegalParametersException;
import com.syrerio.xtela.core.task.Parameters;
import com.syrerio.xtela.core.task.Task;

import java.util.Enumeration;

public class STMRAbstractTask extends Task {

	//default constructor
	public STMRAbstractTask() { super(); m_type = STMRTASK; }


	public STMRAbstractTask(String UUID) { 
		
		super(UUID);
		// Set after super so this class's type applies. getTasks filters on the same constant.
		m_type = STMRTASK;
	
	}

	public void
	setParameters(Parameters parameters) throws IllegalParametersException{
		// Only StmTaskParameters are accepted. The UUID is kept beside the object so getParameters
		// can reload it by ID when no object is cached.
		if( parameters instanceof StmTaskParameters ) {
			m_taskParameters = (StmTaskParameters)parameters;
			m_taskParametersID = ((StmTaskParameters)parameters).getUUID();
		} else 
			throw new IllegalParametersException("Invalid parameters passed to STMTask");
	}

	public Parameters
	getParameters()
	{
		// The cached object wins. Otherwise a non-empty UUID is loaded and cached. Any exception,
		// including one from a null UUID, is printed and gives null, just like having no
		// parameters.
		try {
		if( m_taskParameters != null) 
			return m_taskParameters;
		else if( !m_taskParametersID.equalsIgnoreCase("") ) {
			StmTaskParameters parameters = new StmTaskParameters(m_taskParametersID);
			// Caching only after sync means a failed load leaves the cache empty, so the next call
			// tries again.
			parameters.sync();
			m_taskParameters = parameters;
			return m_taskParameters;
		} else
			return null;
		} catch (Exception e) { e.printStackTrace();}

	return null;
	}

	/**
	 * Get all STMRTasks
	 *
	 * @return  An enumeration of abstract task objects
	 * @exception DBNoSuchElementException general db problems
	 */
	public static Enumeration
	getTasks()
	throws DBSyncException, DBNoSuchElementException {
		return Task.getTasks(STMRTASK);
	}

	/**
	 * Get all STMR Tasks by EndPoint.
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
		return Task.getTasks((EndPoint)endPoint, STMRTASK);
	}

}
