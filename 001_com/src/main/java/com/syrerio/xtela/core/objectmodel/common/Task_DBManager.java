package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt64;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.task.Task;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <pre>
 * Class:     Task_DBManager
 *
 * Abstract:  Implements the business logic for the proxy servlet
 *            for the Task component.  This code
 *            runs on the Management Server.
 *
 ************************************************************************************************** **/
public class Task_DBManager extends DBManager {

  //
  // Static members...
  //
  static Task_DBManager m_local_ref = null;
  static Task_DBManager m_singleton_ref = null;

  private static TraceService fgTraceService = null;
  //
  // Initialization...
  //
  static {
    fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
  }

  //
  // Static members and methods...
  //
  /**
   * The instance() method is used to delegate method requests
   * to the remote http server on Management Server
   * if on an Endpoint, or 'this' DBManager object if
   * call is made on the Server or Solo machine.
   *
   * @return instance of Task_DBManager
   **************************************************************************************************/
  public synchronized static Task_DBManager instance() {  
    if (m_singleton_ref == null) {
      // 
      // Are we running on a remote Endpoint querying data from the Server,
      // or running on the Server or Solo directly...
      //
      if ( DBManager.isMgmtSrvLocal () ) {
        //
        // Connecting locally...
        //
        System.out.println("Creating new Task_DBManager instance");
        m_singleton_ref = new Task_DBManager();
      } else {
        //
        // Connecting remotely...
        //
       String server_url = DBManager.getMgmtSrvURL ()+
             "com.syrerio.xtela.core.objectmodel.common.Task_DBManagerServlet";
        try {
          System.out.println("Creating new Task_DBManagerProxy: "+server_url);
          m_singleton_ref = (Task_DBManager)DBManager.createProxy (
             "common.Task_DBManagerProxy", server_url
          );
        } catch ( MalformedURLException e ) { throw new WMIRuntimeException (); }
      }
    }
    return m_singleton_ref;
  }

  /**
   * localinstance returns a local (non-proxied) instance of Task_DBManager
   * <br><br>
   * Error Codes: <br>
   * <ul>
   * <li> <b>NONE</b> </li>
   * </ul>
   *
   * @return Task_DBManager
   **************************************************************************************************/
  public synchronized static Task_DBManager localinstance() {
    if (m_local_ref == null) m_local_ref = new Task_DBManager();
	return m_local_ref;
  }

  /**
   * Runs an update statement whose single placeholder is bound to the given id.
   */
  private int executeUpdateById(String sql, String id) throws SQLException {
    PreparedStatement ps = m_conn.prepareStatement(sql);
    try {
      ps.setString(1, id);
      return ps.executeUpdate();
    } finally {
      ps.close();
    }
  }

  /**
   * <pre>
   * Method:    readTask (p_UUID)
   *
   * Abstract:  returns ResultSet pointer to the requested
   *            task.
   *
   * @param String    -- Task uuid
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readTask (String p_UUID)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      Statement sm = m_conn.createStatement ();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.read");
      Object[] bvs = {
        "UUID", PDVarChar.toValue(p_UUID)
      };
      ResultSet rs = sm.executeQuery (q.format (dbxlator,buildVals(bvs)));
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readTask: "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

   /**
   * <pre>
   * Method:    readAllTasks
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasks ()
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      Statement sm = m_conn.createStatement ();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.readAll");
      ResultSet rs = sm.executeQuery (q.format (dbxlator,null));
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTasks: "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    readAllTasksOfType
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks on a task type.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasksOfType (String type)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      Statement sm = m_conn.createStatement ();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.readAllOfType");
      Object[] bvs = {
        "type", PDVarChar.toValue(type)
      };
      ResultSet rs = sm.executeQuery (q.format (dbxlator,buildVals(bvs)));
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTask of a type: "+type+"  "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    readAllTasksOnEndPoint
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks on a target endpoint.  Only return COMMITTED tasks.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasksOnEndPoint (String endPointID)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      PreparedStatement sm = m_conn.prepareStatement ("select * from TASK where endpointid = ? AND state = 'COMMITTED'");
      sm.setString(1, endPointID);
      ResultSet rs = sm.executeQuery();
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTasks on endpointID: "+endPointID+"  "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    readAllTasksOnEndPointOfType
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks on a target endpoint of a type.  Only return COMMITTED tasks.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasksOnEndPointOfType (String endPointID, String type)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      PreparedStatement sm = m_conn.prepareStatement ("select * from TASK where endpointid = ? AND state = 'COMMITTED' AND type = ?");
      sm.setString(1, endPointID);
      sm.setString(2, type);
      ResultSet rs = sm.executeQuery();
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTasks on endpointID: "+endPointID+"  "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    readAllTasksOfState
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks on a state.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasksOfState (String state)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      Statement sm = m_conn.createStatement ();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.readAllOfState");
      Object[] bvs = {
        "state", PDVarChar.toValue(state)
      };
      ResultSet rs = sm.executeQuery (q.format (dbxlator,buildVals(bvs)));
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTasks of state: "+state+" : "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    readAllTasksOfStateOfType
   *
   * Abstract:  returns ResultSet pointer to the
   *            selected tasks on a state of type.
   *
   * @return ResultSet
   * @exception DBSyncException
   *
   ************************************************************************************************** **/
  public synchronized ResultSet readAllTasksOfStateOfType (String state, String type)
    throws DBSyncException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the query...
    //
    try {
      Statement sm = m_conn.createStatement ();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.readAllOfStateOfType");
      Object[] bvs = {
        "state", PDVarChar.toValue(state), "type", PDVarChar.toValue(type)
      };
      ResultSet rs = sm.executeQuery (q.format (dbxlator,buildVals(bvs)));
      return (new ResultPackage (rs, sm));
    } catch ( SQLException e ) {
      setExceptionStatus ();
      fgTraceService.log(2, 2, "readAllTasks of state: "+state+" : "+e.getMessage());
      throw new DBSyncException ();
    } finally { dbRelease(); }
  }

  /**
   * <pre>
   * Method:    persistTask
   *
   * Abstract:  persists data to db.  Method returns value
   *            of 'p_UUID', or the value of the sequence
   *            that was generated if p_UUID was "".
   *
   * @param String
   * @return String
   * @exception DBPersistException
   *
   ************************************************************************************************** **/
  public synchronized String persistTask (
    String p_UUID,
    String p_name,
    String p_type,
    String p_description,
    String p_creator,
    long   p_creationTimestamp,
    String p_taskConstraintsID,
    String p_taskParametersID,
    String p_taskScheduleID,
    String p_endPointID,
    String p_state
  )
    throws DBPersistException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the update statement...
    //
    try {
      if ( p_UUID.equalsIgnoreCase ("") ) {
        p_UUID = Sequence_DBManager.localinstance().nextValStr ("taskid");
      }
      Statement sm = m_conn.createStatement();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.persist");
      Object[] bvs = {
        "UUID", PDVarChar.toValue(p_UUID), "name", PDVarChar.toValue(p_name),
        "type", PDVarChar.toValue (p_type), "description", PDVarChar.toValue (p_description),
        "creator", PDVarChar.toValue(p_creator), "creationTimestamp", PDInt64.toValue(p_creationTimestamp),
        "taskConstraintsID", PDVarChar.toValue (p_taskConstraintsID), "taskParametersID", PDVarChar.toValue (p_taskParametersID),
        "taskScheduleID", PDVarChar.toValue (p_taskScheduleID), "endPointID", PDVarChar.toValue (p_endPointID),
        "state", PDVarChar.toValue (p_state)
      };
      sm.executeUpdate (q.format (dbxlator,buildVals(bvs)));
      sm.close ();
    } catch ( SQLException e ) { setExceptionStatus ();
      fgTraceService.log(2, 2, "persistTask: "+e.getMessage());
      throw new DBPersistException (); }
    finally { dbRelease (); }  
    return (p_UUID);
  }

  /**
   * <pre>
   * Method:    updateTask
   *
   * Abstract:  persists data to db.   
   *
   * @param String
   * @return int
   * @exception DBPersistException
   *
   ************************************************************************************************** **/
  public synchronized int updateTask (
    String p_UUID,
    String p_name,
    String p_type,
    String p_description,
    String p_creator,
    long   p_creationTimestamp,
    String p_taskConstraintsID,
    String p_taskParametersID,
    String p_taskScheduleID,
    String p_endPointID,
    String p_state
  )
    throws DBPersistException {
    //
    // Connect to the db...
    //
    dbConnect ();
    int ret;
    //
    // Build and execute the update statement...
    //
    try {
      Statement sm = m_conn.createStatement();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.update");
      Object[] bvs = {
        "UUID", PDVarChar.toValue(p_UUID), "name", PDVarChar.toValue(p_name),
        "type", PDVarChar.toValue (p_type), "description", PDVarChar.toValue (p_description),
        "creator", PDVarChar.toValue(p_creator), "creationTimestamp", PDInt64.toValue(p_creationTimestamp),
        "taskConstraintsID", PDVarChar.toValue (p_taskConstraintsID), "taskParametersID", PDVarChar.toValue (p_taskParametersID),
        "taskScheduleID", PDVarChar.toValue (p_taskScheduleID), "endPointID", PDVarChar.toValue (p_endPointID),
        "state", PDVarChar.toValue (p_state)
      };
      ret = sm.executeUpdate (q.format (dbxlator,buildVals(bvs)));
      sm.close ();
    } catch ( SQLException e ) { setExceptionStatus ();
      fgTraceService.log(2, 2, "updateTask: "+e.getMessage());
      throw new DBPersistException (); }
    finally { dbRelease (); }  
    return (ret);
  }

  /**
   * <pre>
   * Method:    deleteTask (p_UUID)
   *
   * Abstract:  removes a task record from the db.
   *
   * @param String
   * @return void
   * @exception DBDeleteException
   *
   **************************************************************************************************/
  public synchronized void deleteTask (String p_UUID)
    throws DBDeleteException {
    //
    // Build delete key element object...
    //
    DBDeleteKey key = new DBDeleteKey ();
    key.addElement ("UUID", p_UUID, DBDeleteKey.STRING);
    //
    // Delete the object...
    //
    DeleteDBManager.instance().delete ("Task", key);
  }

	/**
	 * <pre>
	 * Method:    readAllTaskIdsOnEndPoint
	 *
	 * Abstract:  returns String (pointers) of taskids for the
	 *            selected tasks on a target endpoint.  Only return COMMITTED tasks.
	 *
	 * @return String[]
	 * @exception DBSyncException
	 *
	 ************************************************************************************************** **/
	public synchronized String[] readAllTaskIdsOnEndPoint (String endPointID)
		throws DBSyncException{

		Vector vec = new Vector();
		//
		// Connect to the db...
		//
		dbConnect();
		//
		// Execute the query...
		//
		try{
			String query = 
				"select taskID " +
				"from taskmap " +				
				"where endpointid = ? AND state = 'COMMITTED'";
			PreparedStatement stmt = m_conn.prepareStatement(query);
			stmt.setString(1, endPointID);
				
			ResultSet rset = stmt.executeQuery();
			while(rset.next()){
				vec.addElement(rset.getString(1));
			}
			//close down
			rset.close();
			stmt.close();			
		}catch (SQLException e){
			setExceptionStatus();
			fgTraceService.log(2, 2, "readAllTasks on endpointID: "+endPointID+"  "+e.getMessage());
			throw new DBSyncException();
		}finally{dbRelease();}

		//convert to String[]
		String[] strArray = new String[vec.size()];
		for(int j=0; j<strArray.length; j++){
			strArray[j] = (String)vec.elementAt(j);
		}
		return strArray;
	}

	/**
	 * <pre>
	 * Method:    readAllTasksOnEndPointofType
	 *
	 * Abstract:  returns ResultSet pointer to the
	 *            selected tasks on a target endpoint of a type.  Only return COMMITTED tasks.
	 *
	 * @return ResultSet
	 * @exception DBSyncException
	 *
	 ************************************************************************************************** **/
	public synchronized ResultSet readAllTasksOnEndPointofType (String endPointID, String type)
		throws DBSyncException{

		//
		// Connect to the db...
		//
		dbConnect();

		try{
			String query =
				"select taskID " +
				"from taskmap " +
				"where endpointid = ? AND state = 'COMMITTED'";
			PreparedStatement stmt = m_conn.prepareStatement(query);
			stmt.setString(1, endPointID);

			ResultSet rset = stmt.executeQuery();

			//do the select
			ResultSet ret_rset;
			Vector ids = new Vector();
			StringBuffer idBuffer = new StringBuffer();
			while(rset.next()){
				if(idBuffer.length() > 0){ //add comma separator
					idBuffer.append(", ");
				}
				idBuffer.append("?");
				ids.addElement(rset.getString(1));
			}
			if(idBuffer.length() > 0){
				rset.close();
				stmt.close();

				query =
				"select * " +
				"from TASK " +
				"where type = ? AND uuid IN ("+idBuffer.toString()+")";
				PreparedStatement typeStmt = m_conn.prepareStatement(query);
				typeStmt.setString(1, type);
				for(int j=0; j<ids.size(); j++){
					typeStmt.setString(j + 2, (String)ids.elementAt(j));
				}
				rset = typeStmt.executeQuery();
				ret_rset = (new ResultPackage (rset, typeStmt));
			}else{
				ret_rset = (new ResultPackage (null, stmt));
				rset.close();
				stmt.close();
			}
			return ret_rset;
		}catch ( SQLException e ) {
			setExceptionStatus ();
			fgTraceService.log(2, 2, "readAllTasksOnEndPointofType on endpointID: "+endPointID+"  "+e.getMessage());
			throw new DBSyncException ();
		} finally { dbRelease(); }

	}

  /**
   * <pre>
   * Method:    persistMultiTask
   *
   * Abstract:  persists data to db.  Method returns value
   *            of 'p_UUID', or the value of the sequence
   *            that was generated if p_UUID was "".
   *
   * @param String
   * @return String
   * @exception DBPersistException
   *
   ************************************************************************************************** **/
  public synchronized String persistMultiTask (
    String p_UUID,
    String p_name,
    String p_type,
    String p_description,
    String p_creator,
    long   p_creationTimestamp,
    String p_taskConstraintsID,
    String p_taskParametersID,
    String p_taskScheduleID,
    String[] p_endPointID,
    String p_state
  )
    throws DBPersistException {

    //
    // Connect to the db...
    //
    dbConnect ();

    //
    // Build and execute the update statement...
    //
    try {
      String endpointid;
      if (p_endPointID.length > 1) {
        endpointid = "0";
      }
      else {
        endpointid = p_endPointID[0];
      }
      if ( p_UUID.equalsIgnoreCase ("") ) {
        p_UUID = Sequence_DBManager.localinstance().nextValStr ("taskid");
      }
      Statement sm = m_conn.createStatement();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.persist");
      Object[] bvs = {
        "UUID", PDVarChar.toValue(p_UUID), "name", PDVarChar.toValue(p_name),
        "type", PDVarChar.toValue (p_type), "description", PDVarChar.toValue (p_description),
        "creator", PDVarChar.toValue(p_creator), "creationTimestamp", PDInt64.toValue(p_creationTimestamp),
        "taskConstraintsID", PDVarChar.toValue (p_taskConstraintsID), "taskParametersID", PDVarChar.toValue (p_taskParametersID),
        "taskScheduleID", PDVarChar.toValue (p_taskScheduleID), "endPointID", PDVarChar.toValue (endpointid),
        "state", PDVarChar.toValue (p_state)
      };
      sm.executeUpdate (q.format (dbxlator,buildVals(bvs)));
      PreparedStatement insert =
        m_conn.prepareStatement("insert into taskmap values(?, ?, 'COMMITTED')");
      for(int j=0; j<p_endPointID.length; j++){
        insert.setString(1, p_UUID);
        insert.setString(2, p_endPointID[j]);
        insert.executeUpdate();
      }
      insert.close();
      sm.close ();
    } catch ( SQLException e ) {
      e.printStackTrace();
      setExceptionStatus ();
      fgTraceService.log(2, 2, "persistMultiTask: "+e.getMessage());
      throw new DBPersistException (); }
    finally { dbRelease (); }
    return (p_UUID);
  }

 /**
   * <pre>
   * Method:    updateMultiTask
   *
   * Abstract:  persists data to db and replaces the task's
   *            taskmap entries.  Method returns value of 'p_UUID'.
   *
   * @param String
   * @return String
   * @exception DBPersistException
   *
   ************************************************************************************************** **/
  public synchronized String updateMultiTask (
    String p_UUID,
    String p_name,
    String p_type,
    String p_description,
    String p_creator,
    long   p_creationTimestamp,
    String p_taskConstraintsID,
    String p_taskParametersID,
    String p_taskScheduleID,
    String[] p_endPointID,
    String p_state
  )
    throws DBPersistException {
    //
    // Connect to the db...
    //
    dbConnect ();
    //
    // Build and execute the update statement...
    //
    try {
	  String endpointid;
	  if (p_endPointID.length > 1) {
        endpointid = "0";
      }
      else {
        endpointid = p_endPointID[0];
      }
      Statement sm = m_conn.createStatement();
      PDQuery q = PDQueryDictionary.locateByName ("TASK.update");
      Object[] bvs = {
        "UUID", PDVarChar.toValue(p_UUID), "name", PDVarChar.toValue(p_name),
        "type", PDVarChar.toValue (p_type), "description", PDVarChar.toValue (p_description),
        "creator", PDVarChar.toValue(p_creator), "creationTimestamp", PDInt64.toValue(p_creationTimestamp),
        "taskConstraintsID", PDVarChar.toValue (p_taskConstraintsID), "taskParametersID", PDVarChar.toValue (p_taskParametersID),
        "taskScheduleID", PDVarChar.toValue (p_taskScheduleID), "endPointID", PDVarChar.toValue (endpointid),
        "state", PDVarChar.toValue (p_state)
      };
      sm.executeUpdate (q.format (dbxlator,buildVals(bvs)));

      String delete = "delete from taskmap where taskid = ?";
      executeUpdateById(delete, p_UUID);

      PreparedStatement insert =
        m_conn.prepareStatement("insert into taskmap values(?, ?, ?)");
      for(int j=0; j<p_endPointID.length; j++){
        insert.setString(1, p_UUID);
        insert.setString(2, p_endPointID[j]);
        insert.setString(3, p_state);
        insert.executeUpdate();
      }
      insert.close();

      sm.close ();
    } catch ( SQLException e ) { setExceptionStatus ();
      fgTraceService.log(2, 2, "updateMultiTask: "+e.getMessage());
      throw new DBPersistException (); }
    finally { dbRelease (); }
    return (p_UUID);
  }

   /**
   * <pre>
   * Method:    updateTaskMap (taskID, EndPointID,  state)
   *
   * Abstract:  persists data to db.  Method returns value
   *            of taskID 
   *
   * @param String
   * @return String
   * @exception DBPersistException
   *
   ************************************************************************************************** **/
  public synchronized String updateTaskMap (
    String taskID, String endpointID, String state
  )
    throws DBPersistException {

    String query, update;
    //
    // Connect to the db...
    //
    dbConnect ();
	String onEndPointR = com.syrerio.xtela.core.task.Task.COMMITTED;

    //
    // Build and execute the update statement...
    //
    try {
	  //perform update so that correct task state is persisted
	  update =
		"update taskmap set state = ? "+
				  "where taskid = ? AND endpointID = ?";
	  PreparedStatement updateStmt = m_conn.prepareStatement(update);
	  updateStmt.setString(1, state);
	  updateStmt.setString(2, taskID);
	  updateStmt.setString(3, endpointID);
	  updateStmt.executeUpdate();
	  updateStmt.close();

	//determine the job completion status
	  query =
		"select state " +
		"from taskmap " +
		"where taskid = ?";
	  PreparedStatement stmt = m_conn.prepareStatement(query);
	  stmt.setString(1, taskID);

	  ResultSet rset = stmt.executeQuery();
	  boolean perform = false;
	  boolean incomplete = false;
	  while(rset.next()){
		  String currState = rset.getString(1);
		  if(currState.equals(onEndPointR)){
			  perform = true;
			  break;
		  }else if(currState.equals(com.syrerio.xtela.core.task.Task.INCOMPLETE)){
			  incomplete = true;
		  }
      }
	  //if no endpoint requires more work then complete the job
	  if(!perform){
	  if(!incomplete){
			update =
			  "update task set state = '"+com.syrerio.xtela.core.task.Task.COMPLETED+"' "+
			  "where uuid = ?";
	  }else{
			update =
			  "update task set state = '"+com.syrerio.xtela.core.task.Task.INCOMPLETE+"' "+
			  "where uuid = ?";
	  	}
		executeUpdateById(update, taskID);
	  }
	  rset.close();
     stmt.close ();
    } catch ( SQLException e ) {
      e.printStackTrace();
      setExceptionStatus ();
      fgTraceService.log(2, 2, "updateTaskMap: "+e.getMessage());
      throw new DBPersistException (); }
    finally { dbRelease (); }

    return (taskID);
  }
	
	/**
	 * <pre>
	 * Method:    destroyTask
	 *
	 * Abstract:  Removes task, taskmap entry and task results from tables
	 *
	 * @throws DBDeleteException
	 *
	 ************************************************************************************************** **/
	public synchronized void destroyTask (String taskId, String taskType) throws DBDeleteException{
		//
		//Connect to db
		//
		dbConnect();
		String sql;
		try{
			sql = 
				"delete from taskmap "+
				"where taskid = ?";
			int removed = executeUpdateById(sql, taskId);
			//delete the taskmap first, then if it succeeded delete the rest 
			if (removed >= 1) {
				if (taskType.equals (Task.EAATASK)) {
					//EAATASK
					sql =
					  "delete from EAATASKPARAMETERS "+
					  "where uuid = ?"; 
					executeUpdateById(sql, taskId);
	                sql = 
	                  "delete from EAATASKCONSTRAINTS "+
	                  "where uuid = ?";
	                executeUpdateById(sql, taskId);
	                sql =
	                  "delete from EAASTATISTICS " +
	                  "where taskinfoid = ?";
	                executeUpdateById(sql, taskId);
				} else if (taskType.equals (Task.CRAWLERTASK)) {
				    //CRAWLERTASK
				    sql =
			          "delete from CRAWLERTASKPARAMETERS "+
			          "where uuid = ?"; 
			      executeUpdateById(sql, taskId);
				    sql = 
				      "delete from CRAWLERTASKCONSTRAINTS "+
				      "where uuid = ?";
				    executeUpdateById(sql, taskId);
					sql =
					  "delete from CRAWLERSTATISTICS " +
					  "where taskinfoid = ?";
					executeUpdateById(sql, taskId);
				} else if (taskType.equals (Task.STMTASK)) {
					//STMTASK
					sql =
					  "delete from STMTASKPARAMETERS "+
					  "where uuid = ?"; 
					executeUpdateById(sql, taskId);
					
					sql =
					  "delete from STMTRANSCONSTRAINTS "+
					  "where stmtaskconstrid = ?";
					executeUpdateById(sql, taskId);
					
	                sql = 
	                  "delete from STMTASKCONSTRAINTS "+
	                  "where uuid = ?";
	                executeUpdateById(sql, taskId);
	                sql =
	                  "delete from STMSTATISTICS " +
	                  "where taskinfoid = ?";
	                executeUpdateById(sql, taskId);
				} else if (taskType.equals (Task.CSWITASK)) {
					//CSWITASK
					sql =
						"delete from CSWITASKPARAMETERS "+
						"where uuid = ?";
					
					executeUpdateById(sql, taskId);								
				}
                
                sql = 
                  "delete from TASK "+
                  "where uuid = ?";       
                executeUpdateById(sql, taskId);
                sql = 
            "delete from TASKSCHEDULE "+
            "where scheduleid = ?";
                executeUpdateById(sql, taskId);
                sql =
                  "delete from TASKPARAMETERS " +
                  "where uuid = ?";
                executeUpdateById(sql, taskId);
                sql = 
                  "delete from TASKCONSTRAINTS "+
                  "where uuid = ?";
                executeUpdateById(sql, taskId);
			} else {
				dbRelease();
				return;
			}
		}catch ( SQLException e ) { 
			e.printStackTrace();
			setExceptionStatus ();
			fgTraceService.log(2, 2, "destroyTask: "+e.getMessage());
			throw new DBDeleteException (); }
		finally { dbRelease (); }
	}

	/**
	 * <pre>
	 * Method:    readEndpointIDs
	 *
	 * Abstract:  returns the endpointIDs associated with the task.  
	 *
	 * @return String[]
	 * @exception DBSyncException
	 *
	 ************************************************************************************************** **/
	public synchronized String[] readEndpointIDs (String taskID)
		throws DBSyncException{

		Vector vec = new Vector();
		//
		// Connect to the db...
		//
		dbConnect();
		//
		// Execute the query...
		//
		try{
			String query = 
				"select endpointid " +
				"from TASKMAP " +				
				"where taskid = ?";
			PreparedStatement stmt = m_conn.prepareStatement(query);
			stmt.setString(1, taskID);
				
			ResultSet rset = stmt.executeQuery();
			while(rset.next()){
				vec.addElement(rset.getString(1));
			}
			//close down
			rset.close();
			stmt.close();			
		}catch (SQLException e){
			setExceptionStatus();
			fgTraceService.log(2, 2, "readEndpointIDs on taskid: "+taskID+"  "+e.getMessage());
			throw new DBSyncException();
		}finally{dbRelease();}

		//convert to String[]
		String[] strArray = new String[vec.size()];
		for(int j=0; j<strArray.length; j++){
			strArray[j] = (String)vec.elementAt(j);
		}
		return strArray;
	}
}
