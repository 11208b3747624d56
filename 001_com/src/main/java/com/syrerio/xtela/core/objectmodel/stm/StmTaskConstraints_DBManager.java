package com.syrerio.xtela.core.objectmodel.stm;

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
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class StmTaskConstraints_DBManager extends DBManager
{
	// Static member variables
	static StmTaskConstraints_DBManager m_local_ref = null; 
	static StmTaskConstraints_DBManager m_singleton_ref = null;

	/** Trace Service.
	*/

   private static TraceService fgTraceService = 
       DBManagerTraceService.getTraceService("HTTPTran_DBManager");

	// This is the singleton method. 
	public static synchronized StmTaskConstraints_DBManager instance()
	{
		// Check if the singleton reference is initialized
		if(m_singleton_ref == null)
		{
			// Check if this is the mgmt server
			if( isMgmtSrvLocal() == true )
			{
				// Initialize the singleton reference
				m_singleton_ref = new StmTaskConstraints_DBManager();
			}
			else
			{
				// Pass the call to the remote server
				String server_url = getMgmtSrvURL()+
					"com.syrerio.xtela.core.objectmodel.stm.StmTaskConstraints_DBManagerServlet";

				try { 
					// Create the proxy
					m_singleton_ref = (StmTaskConstraints_DBManager)DBManager.createProxy(
						"stm.StmTaskConstraints_DBManagerProxy",server_url);
				} catch(MalformedURLException e) {
					throw new WMIRuntimeException();
				}
			}
		}

		// Return the singleton reference
		return m_singleton_ref; 
	}	

	// Returns a local instance of the StmTaskConstraints_DBManager object
	public static synchronized StmTaskConstraints_DBManager localinstance()
	{
		if(m_local_ref==null)
			m_local_ref = new StmTaskConstraints_DBManager();

		return m_local_ref;
	}
	
	// Read StmTaskConstraints
	public synchronized ResultSet readStmTaskConstraints(String p_UUID)
		throws DBSyncException
	{
		// Get a connection
		dbConnect();	

		ResultPackage ret_rset = null;

		try {
			// Create a statement
			Statement stmt = m_conn.createStatement();

			// Locate the query
			PDQuery q = (PDQuery)PDQueryDictionary.locateByName("STMTASKCONSTRAINTS.read");

			// Assign the value to the bind variables
			Object bvs[] = {
				"UUID",PDVarChar.toValue(p_UUID)
				};

			// Execute the query
			ResultSet rset = stmt.executeQuery( q.format(dbxlator,buildVals(bvs)) );

			// Encapsulate the ResultSet and Statement into the return ResultSet
			ret_rset = new ResultPackage(rset,stmt);
		} catch(SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "readStmTaskConstraints: " + e.getMessage());
			throw new DBSyncException();
		} finally {
			// Release the connection
			dbRelease();	
		}

		return ret_rset;
	}	

	// Persist StmTaskConstraints
	public synchronized String persistStmTaskConstraints(String p_UUID,long p_serviceTimeConstraint,long p_roundTripTimeConstraint)
		throws DBPersistException	
	{
		// Get a connection
		dbConnect();	

		try {
			// Create a statement
			Statement stmt = m_conn.createStatement();

			// Locate the query
			PDQuery q = (PDQuery)PDQueryDictionary.locateByName("STMTASKCONSTRAINTS.persist");

			// Assign the value to the bind variables
			Object bvs[] = {
			"UUID",PDVarChar.toValue(p_UUID),
			"serviceTimeConstraint",PDInt64.toValue(p_serviceTimeConstraint),
			"roundTripTimeConstraint",PDInt64.toValue(p_roundTripTimeConstraint)
			};

			// Execute the query
			stmt.executeUpdate( q.format(dbxlator,buildVals(bvs)) );	

			stmt.close();
		} catch(SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "persistStmTaskConstraints: " + e.getMessage());
			throw new DBPersistException();
		} finally {
			// Release the connection
			dbRelease();	
		}

		return p_UUID;
	}

	// Update StmTaskConstraints
	public synchronized int updateStmTaskConstraints(String p_UUID,long p_serviceTimeConstraint, long p_roundTripTimeConstraint)
		throws DBPersistException
	{
		// Get a connection
		dbConnect();	

		int ret = -1;	

		try {
			// Create a statement
			Statement stmt = m_conn.createStatement();

			// Locate the query
			PDQuery q = (PDQuery)PDQueryDictionary.locateByName("STMTASKCONSTRAINTS.update");

			// Assign the value to the bind variables
			Object bvs[] = {
			"UUID",PDVarChar.toValue(p_UUID),
			"serviceTimeConstraint",PDInt64.toValue(p_serviceTimeConstraint),
			"roundTripTimeConstraint",PDInt64.toValue(p_roundTripTimeConstraint)
			};

			// Execute the query
			ret = stmt.executeUpdate( q.format(dbxlator,buildVals(bvs)) );	

			stmt.close();
		} catch(SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "updateStmTaskConstraints: " + e.getMessage());
			throw new DBPersistException();
		} finally {
			// Release the connection
			dbRelease();	
		}

		return ret;
	}

	// Delete StmTaskConstraints
	public synchronized void deleteStmTaskConstraints(String p_UUID)
		throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("UUID",p_UUID,DBDeleteKey.STRING);

		DeleteDBManager.instance().delete("StmTaskConstraints",key);
	}

    public synchronized ResultSet readAllTaskConstraints()
        throws DBSyncException
    {
        // Get a connection
        dbConnect();   

        ResultPackage ret_rset = null;

        try {
            // Create a statement
            Statement stmt = m_conn.createStatement();

            // Locate the query
            PDQuery q = (PDQuery)PDQueryDictionary.locateByName("STMTASKCONSTRAINTS.readAll");

            // Execute the query
            ResultSet rset = stmt.executeQuery( q.format(dbxlator,null) );

            // Encapsulate the ResultSet and Statement into the return ResultSet
            ret_rset = new ResultPackage(rset,stmt);
        } catch(SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllStmTaskConstraints: " + e.getMessage());
            throw new DBSyncException();
        } finally {
            // Release the connection
            dbRelease();   
        }

        return ret_rset;
    }   

}
