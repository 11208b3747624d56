/*
 * Task subtype tagged with the CSWITASK type code that accepts only CSWITaskParameters. It keeps
 * both the parameters object and its UUID, and when only the UUID is held it loads the parameters
 * on demand by syncing a new instance. Static helpers list tasks of this type.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.task.IllegalParametersException;
import com.syrerio.xtela.core.task.Parameters;
import com.syrerio.xtela.core.task.Task;

import java.util.Enumeration;

public class CSWIAbstractTask extends Task
{
	public CSWIAbstractTask()
	{
		super();
		// Sets the same type code that the static getTasks helpers filter on.
		m_type = Task.CSWITASK;
	}

	public CSWIAbstractTask(String UUID)
	{
		super(UUID);
		m_type = Task.CSWITASK;
	}

	public void setParameters(Parameters parameters) throws IllegalParametersException
	{
		if ( parameters instanceof CSWITaskParameters )
		{
			m_taskParameters = (CSWITaskParameters) parameters;
			// Keeps the UUID so getParameters can rebuild the parameters from it when no object is
			// held.
			m_taskParametersID = ((CSWITaskParameters) parameters).getUUID();
		}
		else
		{
			throw new IllegalParametersException("Invalid parameters passed to CSWITask");
		}
	}

	public com.syrerio.xtela.core.task.Parameters getParameters()
	{
		try
		{
			if ( m_taskParameters != null )
				return m_taskParameters;
			else
			{
				if ( m_taskParametersID.equalsIgnoreCase("") )
					return null;

				CSWITaskParameters taskParameters = new CSWITaskParameters(m_taskParametersID);
				taskParameters.sync();
				// Caches only after sync returns, so a failed load leaves the field null and the
				// next call retries.
				m_taskParameters = taskParameters;

				return m_taskParameters;
			}
		}
		catch(Exception e)
		{
			// Any failure, including a sync error, is printed and reported to the caller as null
			// rather than thrown.
			e.printStackTrace();
			return null;
		}
	}

	public static Enumeration getTasks() throws DBSyncException, DBNoSuchElementException
	{
		return Task.getTasks( Task.CSWITASK );
	}
	
	public static Enumeration getTasks( EndPoint endPoint ) throws DBSyncException, DBNoSuchElementException
	{
		// Narrows the listing to CSWITASK-type tasks of the given endpoint.
		return Task.getTasks( endPoint, Task.CSWITASK );
	}
}
