package com.syrerio.xtela.core.objectmodel.crawler;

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
 * A constrained task whose type is always Task.CRAWLERTASK. It accepts only crawler-specific
 * constraints and parameters.
 */
public class CrawlerAbstractTask extends ConstrainedTask {


    /** 
     * Default Constructor
     */
    public CrawlerAbstractTask () {
        super();
        // Both constructors must set this, because getTasks() selects by the same constant.
        m_type = Task.CRAWLERTASK;
    }
    
    
    /**
     * Constructor which takes a UUID.
     * @param UUID  a non-empty UUID
     */
    public CrawlerAbstractTask(String UUID) {
        super(UUID);
        m_type = Task.CRAWLERTASK;
    }
    
    
    /** 
     * Sets the task constraints.
     * @param taskConstraints - a TaskConstraints object
     * @exception IllegalConstraintsException - the task
     * constraints object is not a CrawlerTaskConstraints.
     */
    public void setTaskConstraints(TaskConstraints taskConstraints) throws IllegalConstraintsException {
      // Null also fails this check and throws. On rejection the current constraints and their ID
      // are left unchanged.
      if(taskConstraints instanceof CrawlerTaskConstraints) {
        m_taskConstraints = taskConstraints;
        m_taskConstraintsID = taskConstraints.getUUID();
      } else throw new IllegalConstraintsException("Invalid taskConstraints passed to CRAWLERTask");
    }
    
    /**
     * Lazily builds the constraints from the stored ID and caches them. Returns null both when the
     * ID is empty and when loading fails (a null ID included), so callers cannot tell the two
     * apart.
     */
    public TaskConstraints getTaskConstraints() {
        try{
            if(m_taskConstraints!=null) return m_taskConstraints;
            else if(m_taskConstraintsID.equalsIgnoreCase(""))return null;
            else {
                m_taskConstraints = new CrawlerTaskConstraints(m_taskConstraintsID);
                m_taskConstraints.sync();
                return m_taskConstraints;
            }
        } catch(Exception e) { 
            e.printStackTrace();
            // Clears the object built before a failed sync, so it is never returned later and the
            // next call retries the load.
            m_taskConstraints = null;
            return null; 
        }
    }


    /**
     * Follows the same rule as setTaskConstraints: any other type, or null, throws and leaves the
     * state unchanged.
     */
    public void setParameters(Parameters parameters) throws IllegalParametersException {
      if(parameters instanceof CrawlerTaskParameters) {
        m_taskParameters = (CrawlerTaskParameters)parameters;
        m_taskParametersID = ((CrawlerTaskParameters)parameters).getUUID();
      } else throw new IllegalParametersException("Invalid parameters passed to CRAWLERTask");
    }

    /**
     * Uses the same lazy load as getTaskConstraints. It returns null on an empty ID or on any
     * failure, and retries on the next call.
     */
    public com.syrerio.xtela.core.task.Parameters getParameters() {
      try{   
          if(m_taskParameters!=null) return m_taskParameters;
          else if(m_taskParametersID.equalsIgnoreCase("")) return null;
          else {
              m_taskParameters = new CrawlerTaskParameters(m_taskParametersID);
              m_taskParameters.sync();
              return m_taskParameters;
          }
      } catch(Exception e){ 
          e.printStackTrace();
          m_taskParameters = null;
          return null;
      }
    }
    
    
    /** 
     * Retrieves all tasks
     * @return an enumeration of all crawler tasks
     * @exception DBSyncException  if synchronization with the 
     * database cannot be achieved
     * @exception DBNoSuchElementException if no matching data can be found
     */
    public static Enumeration getTasks() throws DBSyncException,
    DBNoSuchElementException {
        return Task.getTasks(Task.CRAWLERTASK);
    }
    
    /** 
     * Retrieves all tasks for the specified end point
     * @param endPoint  the end point
     * @return an enumeration of all crawler tasks
     * @exception DBSyncException  if synchronization with the 
     * database cannot be achieved
     * @exception DBNoSuchElementException if no matching data can be found
     */
    public static Enumeration getTasks(EndPoint endPoint) throws DBSyncException,
    DBNoSuchElementException {
        return Task.getTasks(endPoint, Task.CRAWLERTASK);

    }
}
