/*
 * Runs the SQL for EAATaskConstraints rows: read one, read all, insert, update and delete. Each
 * call takes the shared connection with dbConnect, formats a named query from PDQueryDictionary
 * with name/value bind pairs, and releases the connection in a finally block. On an SQL error it
 * records the exception status, logs the message and throws the matching DB exception. instance()
 * returns either this class or a proxy that forwards calls to a management-server servlet,
 * depending on DBManager.isMgmtSrvLocal().
 */
package com.syrerio.xtela.core.objectmodel.eaa;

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
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EAATaskConstraints_DBManager extends DBManager
{

    public EAATaskConstraints_DBManager()
    {
    }

    /**
     * Chooses once, on first call, between a direct object and a proxy. The proxy URL is the
     * management server URL with the servlet's class name appended. A malformed URL becomes an
     * unchecked WMIRuntimeException.
     */
    public static synchronized EAATaskConstraints_DBManager instance()
    {
        if(m_singleton_ref == null)
            if(DBManager.isMgmtSrvLocal())
            {
                m_singleton_ref = new EAATaskConstraints_DBManager();
            } else
            {
                String server_url = (new StringBuffer(String.valueOf(DBManager.getMgmtSrvURL()))).append("com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints_DBManagerServlet").toString();
                try
                {
                    m_singleton_ref = (EAATaskConstraints_DBManager)DBManager.createProxy("eaa.EAATaskConstraints_DBManagerProxy", server_url);
                }
                catch(MalformedURLException e)
                {
                    throw new WMIRuntimeException();
                }
            }
        return m_singleton_ref;
    }

    /**
     * Always returns a direct object, never a proxy, whatever the server setting.
     */
    public static synchronized EAATaskConstraints_DBManager localinstance()
    {
        if(m_local_ref == null)
            m_local_ref = new EAATaskConstraints_DBManager();
        return m_local_ref;
    }

    /**
     * Returns the matching rows together with their Statement in a ResultPackage. The statement is
     * not closed here, so the caller can iterate and must close the result. The connection is
     * released even when the query fails.
     */
    public synchronized ResultSet readEAATaskConstraints(String p_UUID)
        throws DBSyncException
    {
        dbConnect();
        ResultPackage ret_rset;
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("EAATASKCONSTRAINTS.read");
            // Bind values alternate between name and value, the form buildVals expects.
            Object bvs[] = {
                "UUID", PDVarChar.toValue(p_UUID)
            };
            ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator, DBManager.buildVals(bvs)));
            ret_rset = new ResultPackage(rset, stmt);
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2, (new StringBuffer("readEAATaskConstraints: ")).append(e.getMessage()).toString());
            throw new DBSyncException();
        }
        finally
        {
            dbRelease();
        }
        return ret_rset;
    }

    /**
     * An empty UUID is replaced by the next value of the "EAATaskConstraintsid" sequence before
     * the insert, and the UUID actually used is returned so the caller can adopt it.
     */
    public synchronized String persistEAATaskConstraints(String p_UUID, long p_serviceTimeConstraint, long p_renderTimeConstraint, long p_roundTripTimeConstraint)
        throws DBPersistException
    {
        dbConnect();
        try
        {
            if(p_UUID.equals(""))
                p_UUID = Sequence_DBManager.localinstance().nextValStr("EAATaskConstraintsid");
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("EAATASKCONSTRAINTS.persist");
            Object bvs[] = {
                "UUID", PDVarChar.toValue(p_UUID), "serviceTimeConstraint", PDInt64.toValue(p_serviceTimeConstraint), "renderTimeConstraint", PDInt64.toValue(p_renderTimeConstraint), "roundTripTimeConstraint", 
                PDInt64.toValue(p_roundTripTimeConstraint)
            };
            stmt.executeUpdate(q.format(DBManager.dbxlator, DBManager.buildVals(bvs)));
            stmt.close();
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2, (new StringBuffer("persistEAATaskConstraints: ")).append(e.getMessage()).toString());
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
        return p_UUID;
    }

    /**
     * Returns the JDBC update count, so 0 means no row had this UUID.
     */
    public synchronized int updateEAATaskConstraints(String p_UUID, long p_serviceTimeConstraint, long p_renderTimeConstraint, long p_roundTripTimeConstraint)
        throws DBPersistException
    {
        dbConnect();
        int ret;
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("EAATASKCONSTRAINTS.update");
            Object bvs[] = {
                "UUID", PDVarChar.toValue(p_UUID), "serviceTimeConstraint", PDInt64.toValue(p_serviceTimeConstraint), "renderTimeConstraint", PDInt64.toValue(p_renderTimeConstraint), "roundTripTimeConstraint", 
                PDInt64.toValue(p_roundTripTimeConstraint)
            };
            ret = stmt.executeUpdate(q.format(DBManager.dbxlator, DBManager.buildVals(bvs)));
            stmt.close();
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2, (new StringBuffer("updateEAATaskConstraints: ")).append(e.getMessage()).toString());
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
        return ret;
    }

    /**
     * Delegates to DeleteDBManager, passing the table name and a one-field string key on UUID,
     * without taking this manager's connection.
     */
    public synchronized void deleteEAATaskConstraints(String p_UUID)
        throws DBDeleteException
    {
        DBDeleteKey key = new DBDeleteKey();
        key.addElement("UUID", p_UUID, DBDeleteKey.STRING);
        DeleteDBManager.instance().delete("EAATaskConstraints", key);
    }

    /**
     * Runs the read-all query with no bind values (null) and, as in readEAATaskConstraints, leaves
     * the statement open inside the returned ResultPackage.
     */
    public synchronized ResultSet readAllTaskConstraints()
        throws DBSyncException
    {
        dbConnect();
        ResultPackage ret_rset;
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("EAATASKCONSTRAINTS.readAll");
            ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator, null));
            ret_rset = new ResultPackage(rset, stmt);
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2, (new StringBuffer("readAllEAATaskConstraints: ")).append(e.getMessage()).toString());
            throw new DBSyncException();
        }
        finally
        {
            dbRelease();
        }
        return ret_rset;
    }

    /**
     * Direct object for localinstance(), kept apart from the possibly remote singleton.
     */
    static EAATaskConstraints_DBManager m_local_ref = null;
    static EAATaskConstraints_DBManager m_singleton_ref = null;
    private static TraceService fgTraceService = null;
    static 
    {
        // Set once when the class loads, before any method can log.
        fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
    }
}
