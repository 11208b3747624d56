/*
 * Reads, inserts, updates and deletes TASKCONSTRAINTS rows by running named queries from
 * PDQueryDictionary over the connection that DBManager opens with dbConnect and frees with
 * dbRelease. Callers reach it through instance(), which returns either a direct object or a remote
 * proxy depending on whether the management server is local, or through localinstance(), which is
 * always direct. Each query method packs its arguments as alternating column-name and typed-value
 * pairs, formats the query text with dbxlator, and turns an SQLException into a logged,
 * status-marked checked exception. Deletes are handed to DeleteDBManager instead of running a
 * query here.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt64;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TaskConstraints_DBManager extends DBManager
{
    /**
     * Direct instance returned by localinstance(); it can be a different object from
     * m_singleton_ref even when the management server is local.
     */
    static TaskConstraints_DBManager m_local_ref= null;
    /**
     * Shared instance from instance(); once set it is never replaced, so the choice between local
     * and remote is made only on the first call.
     */
    static TaskConstraints_DBManager m_singleton_ref = null;

    /**
     * Trace sink used by the read, persist and update methods to log the message of a failed SQL
     * statement.
     */
    private static TraceService fgTraceService = null;

    static
    {
        fgTraceService
        = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
    }

    public static synchronized TaskConstraints_DBManager instance()
    {
        // check to see if we are local to the manager
        if (m_singleton_ref == null)
        {
            // Local management server: use a plain object that talks to the database itself.
            if (isMgmtSrvLocal())
            {
                System.out.println(
                    "Creating new TaskConstraints_DBManager instance");
                m_singleton_ref = new TaskConstraints_DBManager();
            }
            else
            {
                // Remote case: the servlet's fully qualified class name is appended directly to
                // the management server URL, with no separator added by this concatenation.
                String server_url = getMgmtSrvURL();
                server_url += "com.syrerio.xtela.core.objectmodel.common.TaskConstraints_DBManagerServlet";

                try
                {
                    System.out.println("Creating new TaskConstraints_DBManagerProxy: " + server_url);
                    // createProxy builds the object from the named proxy class and URL; the cast
                    // needs that class to extend this one, as TaskConstraints_DBManagerProxy does.
                    m_singleton_ref 
                        = (TaskConstraints_DBManager)
                        createProxy("common.TaskConstraints_DBManagerProxy", server_url);
                }
                catch(MalformedURLException e)
                {
                    // A malformed URL becomes an unchecked error, so instance() declares no
                    // checked exception.
                    throw new WMIRuntimeException();
                }

            }
        }

        return m_singleton_ref;
    }

    /**
     * Always a direct database object, whatever isMgmtSrvLocal reports; synchronized so concurrent
     * first calls create only one.
     */
    public static synchronized TaskConstraints_DBManager localinstance()
    {
        if (m_local_ref == null)
        {
            m_local_ref = new TaskConstraints_DBManager();
        }
        return m_local_ref;
    }

    public synchronized ResultSet readTaskConstraints(String p_UUID
        ) throws DBSyncException
    {

        ResultSet rset = null;
        ResultPackage ret_rset = null;
        // The connection must be opened before m_conn is used; the finally block releases it
        // whether the query succeeds or throws.
        dbConnect();

        try
        {
                Statement stmt = m_conn.createStatement();

                PDQuery q =
                    PDQueryDictionary.locateByName("TASKCONSTRAINTS.read");
                
                // Even indexes hold the parameter name and the following odd index holds its
                // converted value; buildVals consumes the array in this layout.
                Object vals[] =
                {
                    "UUID",
                    PDVarChar.toValue(p_UUID)
                };

                rset = stmt.executeQuery(
                                         q.format(dbxlator,buildVals(vals)));
                // The statement is not closed here but travels with the result set inside the
                // returned ResultPackage; under JDBC, closing a Statement also closes its
                // ResultSet.
                ret_rset = new ResultPackage(rset,stmt);
        }

        catch(SQLException e)
        {
            // The status is marked before the finally block runs dbRelease; the SQL message
            // survives only in the trace log, since the rethrown DBSyncException carries no
            // message.
            setExceptionStatus();
            fgTraceService.log(2, 2,
                "readTaskConstraints: " + e.getMessage());
            throw new DBSyncException();
        }

        finally
        {
            dbRelease();
        }

        return (ResultSet)ret_rset;
    }

    public synchronized String persistTaskConstraints(
        String p_UUID, String p_name, String p_type
             , String p_description, String p_creator
             , long p_creationTimestamp, int p_priorityListID
             , String p_state
        ) throws DBPersistException
    {

        dbConnect();

        try
        {
            // Only an empty UUID triggers generation: a new id is drawn from the taskconstraintsid
            // sequence through the direct Sequence_DBManager, and that id is inserted and
            // returned.
            if ( p_UUID.equalsIgnoreCase("") == true )
            {
                p_UUID = Sequence_DBManager.localinstance().nextValStr("taskconstraintsid");
            }
    
            Statement stmt = m_conn.createStatement();

            PDQuery q = PDQueryDictionary.locateByName(
                                                       "TASKCONSTRAINTS.persist");

            // Eight name/value pairs in the same order and types as the update: creationTimestamp
            // goes through PDInt64, priorityListID through PDInt32, the rest through PDVarChar.
            Object vals[] =
            {
                "UUID",
                PDVarChar.toValue(p_UUID),
                "name",
                PDVarChar.toValue(p_name),
                "type",
                PDVarChar.toValue(p_type),
                "description",
                PDVarChar.toValue(p_description),
                "creator",
                PDVarChar.toValue(p_creator),
                "creationTimestamp",
                PDInt64.toValue(p_creationTimestamp),
                "priorityListID",
                PDInt32.toValue(p_priorityListID),
                "state",
                PDVarChar.toValue(p_state)
            };

            stmt.executeUpdate(q.format(dbxlator,
                buildVals(vals)));

            stmt.close();
        }

        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                "persistTaskConstraints: " + e.getMessage());
            throw new DBPersistException();
        }

        finally
        {
            dbRelease();
        }

        // Returns the caller's UUID unchanged, or the generated one when an empty string was
        // passed.
        return p_UUID;
    }

    public synchronized int updateTaskConstraints(
        String p_UUID, String p_name, String p_type
             , String p_description, String p_creator
             , long p_creationTimestamp, int p_priorityListID
             , String p_state
        ) throws DBPersistException
    {

        dbConnect();
        // The -1 is only an initial value; a normal return always carries the executeUpdate count,
        // because every SQL failure throws.
        int ret = -1;

        try
        {

                Statement stmt = m_conn.createStatement();
                
                PDQuery q = PDQueryDictionary.locateByName(
                                                           "TASKCONSTRAINTS.update");
                
                Object vals[] =
                {
                    "UUID",
                    PDVarChar.toValue(p_UUID),
                    "name",
                    PDVarChar.toValue(p_name),
                    "type",
                    PDVarChar.toValue(p_type),
                    "description",
                    PDVarChar.toValue(p_description),
                    "creator",
                    PDVarChar.toValue(p_creator),
                    "creationTimestamp",
                    PDInt64.toValue(p_creationTimestamp),
                    "priorityListID",
                    PDInt32.toValue(p_priorityListID),
                    "state",
                    PDVarChar.toValue(p_state)
                };

                // Row count reported by JDBC for the update statement, passed straight back to the
                // caller.
                ret = stmt.executeUpdate(q.format(dbxlator,
                                                  buildVals(vals)));
                
                stmt.close();
        }

        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                "updateTaskConstraints: " + e.getMessage());
            throw new DBPersistException();
        }

        finally
        {
            dbRelease();
        }

        return ret;
    }

    public synchronized void deleteTaskConstraints(
        String p_UUID
        ) throws DBDeleteException
    {
        DBDeleteKey key = new DBDeleteKey();
        // The key names the UUID column and tags its value with the STRING type constant.
        key.addElement("UUID", p_UUID,DBDeleteKey.STRING);

        // No connection is opened here; the shared DeleteDBManager does the work against the
        // TaskConstraints table, and its DBDeleteException propagates unchanged.
        DeleteDBManager.instance().delete("TaskConstraints", key);

    }


}
