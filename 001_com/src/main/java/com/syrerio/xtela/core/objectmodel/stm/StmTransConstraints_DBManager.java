/*
 * Reads, inserts, updates and deletes StmTransConstraints rows. Each data method looks up a named
 * query in PDQueryDictionary, fills it from alternating name/value pairs and runs it on the
 * connection that dbConnect sets up. instance() returns a local manager, or a proxy that forwards
 * calls to a servlet when the management server is not local; localinstance() always returns a
 * plain local manager. dbRelease runs in finally, so it runs whether the method succeeds or fails.
 * SQL errors are logged, flagged with setExceptionStatus and rethrown as the checked exception
 * that the method declares.
 */
package com.syrerio.xtela.core.objectmodel.stm;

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

/**
 * Database manager for StmTransConstraints records.
 */
public class StmTransConstraints_DBManager extends DBManager
{
    /**
     * Cached by localinstance() and kept apart from m_singleton_ref, so the two accessors can hand
     * out different objects.
     */
    static StmTransConstraints_DBManager m_local_ref = null;
    /**
     * Cached by instance(); depending on isMgmtSrvLocal() it holds either a plain manager or a
     * proxy.
     */
    static StmTransConstraints_DBManager m_singleton_ref = null;

    /**
     * Synchronized, so callers that arrive together on the first call share one created instance.
     */
    public static synchronized StmTransConstraints_DBManager instance()
    {
        if ( null == m_singleton_ref )
        {
            if ( isMgmtSrvLocal() )
                m_singleton_ref = new StmTransConstraints_DBManager();
            else
            {
                // The management server URL is followed directly by the servlet's fully qualified
                // class name, and no separator is added here.
                String server_url = String.valueOf(getMgmtSrvURL()) + "com.syrerio.xtela.core.objectmodel.stm.StmTransConstraints_DBManagerServlet";
                try{
                    // The proxy class named here extends this class, which is why the cast to
                    // StmTransConstraints_DBManager holds.
                    m_singleton_ref = (StmTransConstraints_DBManager) createProxy("stm.StmTransConstraints_DBManagerProxy", server_url);
                } catch ( MalformedURLException e ) {
                    // m_singleton_ref stays null on this path, so the next call to instance()
                    // tries to build the proxy again.
                    throw new WMIRuntimeException();
                }
            }
        }

        return m_singleton_ref;
    }

    // Convenience method for access to local instance
    public static synchronized StmTransConstraints_DBManager localinstance()
    {
        if ( null == m_local_ref )
        {
            m_local_ref = new StmTransConstraints_DBManager();
        }
        return m_local_ref;
    }

    static private TraceService fgTraceService = null;

    static {
        // Runs once at class load, so the trace service is set before any method can log through
        // it.
        fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
    }

    /**
     * Returns the rows that match one UUID through the "STMTRANSCONSTRAINTS.read" query.
     */
    public synchronized ResultSet
    readStmTransConstraints(String p_UUID)
    throws DBSyncException
    {
        // Called before the try, so a failure inside dbConnect never reaches the finally block's
        // dbRelease.
        dbConnect();
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("STMTRANSCONSTRAINTS.read");
            // Entries alternate between a column name and its converted value; buildVals takes
            // them in that order.
            Object[] bvs ={
                  "UUID",
                  PDVarChar.toValue(p_UUID),
                };
            ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(bvs)));
            // The statement is not closed here, because it goes into the returned ResultPackage
            // together with the rows.
            return new ResultPackage(rset, stmt);
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                               "readStmTransConstraints: " +
                                e.getMessage() );
            // The SQL message appears only in the log; the exception that is thrown carries none
            // of it.
            throw new DBSyncException();
        }
        finally
        {
            dbRelease();
        }
    }

    /**
     * Inserts one row and returns the UUID that was stored, which is the generated one when the
     * caller passed "".
     */
    public synchronized String
    persistStmTransConstraints(String p_UUID,
                      String p_StmTaskConstrId,
                      String p_searchStringAffirmList, String p_searchStringViolateList, String p_responseCodeList,
                      long p_serviceTimeConstraint, long p_roundTripTimeConstraint,
                      int p_transIndex)
    throws DBPersistException
    {
        dbConnect();
        try
        {
            // An empty UUID is replaced by the next value of the "StmTransConstraintsid" sequence.
            // A null UUID throws NullPointerException here, which the SQLException handler does
            // not catch, although dbRelease still runs.
            if (p_UUID.equals("")) p_UUID = Sequence_DBManager.localinstance().nextValStr("StmTransConstraintsid");
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("STMTRANSCONSTRAINTS.persist");
            Object[] bvs ={
                  "UUID",
                  PDVarChar.toValue(p_UUID),
                  "StmTaskConstrId",
                  PDVarChar.toValue(p_StmTaskConstrId),
                  "searchStringAffirmList",
                  PDVarChar.toValue(p_searchStringAffirmList),
                  "searchStringViolateList",
                  PDVarChar.toValue(p_searchStringViolateList),
                  "responseCodeList",
                  PDVarChar.toValue(p_responseCodeList),
                  "serviceTimeConstraint",
                  PDInt64.toValue(p_serviceTimeConstraint),
                  "roundTripTimeConstraint",
                  PDInt64.toValue(p_roundTripTimeConstraint),
                  "transIndex",
                  PDInt32.toValue(p_transIndex)
                };
            // The row count from executeUpdate is discarded; only the UUID is returned.
            stmt.executeUpdate(q.format(dbxlator, buildVals(bvs)));
            stmt.close();
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                               "persistStmTransConstraints: " +
                                e.getMessage() );
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
        // Reached only after dbRelease has run, so the UUID is returned once the connection is
        // released.
        return p_UUID;
     }

    /**
     * Rewrites every column of the row that p_UUID selects and returns the count that
     * executeUpdate reports, so 0 means the query matched no row.
     */
    public synchronized int
    updateStmTransConstraints(String p_UUID,
                      String p_StmTaskConstrId,
                      String p_searchStringAffirmList, String p_searchStringViolateList, String p_responseCodeList,
                      long p_serviceTimeConstraint, long p_roundTripTimeConstraint,
                      int p_transIndex)
    throws DBPersistException
    {
        dbConnect();
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("STMTRANSCONSTRAINTS.update");
            Object[] bvs ={
                  "UUID",
                  PDVarChar.toValue(p_UUID),
                  "StmTaskConstrId",
                  PDVarChar.toValue(p_StmTaskConstrId),
                  "searchStringAffirmList",
                  PDVarChar.toValue(p_searchStringAffirmList),
                  "searchStringViolateList",
                  PDVarChar.toValue(p_searchStringViolateList),
                  "responseCodeList",
                  PDVarChar.toValue(p_responseCodeList),
                  "serviceTimeConstraint",
                  PDInt64.toValue(p_serviceTimeConstraint),
                  "roundTripTimeConstraint",
                  PDInt64.toValue(p_roundTripTimeConstraint),
                  "transIndex",
                  PDInt32.toValue(p_transIndex)
                };
            int ret = stmt.executeUpdate(q.format(dbxlator, buildVals(bvs)));
            stmt.close();
            return ret;
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                               "updateStmTransConstraints: " +
                                e.getMessage() );
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
     }

    /**
     * Does not call dbConnect or run a query of its own; it hands the table name and key to
     * DeleteDBManager.
     */
    public synchronized void
    deleteStmTransConstraints(String p_UUID)
    throws DBDeleteException
    {
        DBDeleteKey key = new DBDeleteKey();
        // The UUID is tagged as DBDeleteKey.STRING, which tells DeleteDBManager how to treat the
        // value.
        key.addElement("UUID", p_UUID, DBDeleteKey.STRING );
        DeleteDBManager.instance().delete("StmTransConstraints", key );
    }

    /**
     * Selects rows by task constraint id together with a transaction index, for example id "42"
     * and index 0.
     */
    public synchronized ResultSet
    readStmTransConstraintsByIndex(String p_StmTaskConstrId,
                           int p_transIndex)
    throws DBSyncException
    {
        dbConnect();
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("STMTRANSCONSTRAINTS.readByIndex");
            // The int index goes through PDInt32 while the id goes through PDVarChar, so each
            // value is converted to the type of its column.
            Object[] bvs ={
                  "StmTaskConstrId",
                  PDVarChar.toValue(p_StmTaskConstrId),
                  "transIndex",
                  PDInt32.toValue(p_transIndex)
            };
            ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(bvs)));
            return new ResultPackage(rset, stmt);
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                               "readStmTransConstraintsByIndex: " +
                                e.getMessage() );
            throw new DBSyncException();
        }
        finally
        {
            dbRelease();
        }
    }

    /**
     * Returns every row for one task constraint id through the
     * "STMTRANSCONSTRAINTS.readByConstraintID" query, with no filter on the index.
     */
    public synchronized ResultSet
    readStmTransConstraintsByID(String p_StmTaskConstrId)
    throws DBSyncException
    {
        dbConnect();
        try
        {
            Statement stmt = m_conn.createStatement();
            PDQuery q = PDQueryDictionary.locateByName("STMTRANSCONSTRAINTS.readByConstraintID");
            Object[] bvs ={
                  "StmTaskConstrId",
                  PDVarChar.toValue(p_StmTaskConstrId)
            };
            ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(bvs)));
            // As in the other reads, the statement stays open inside the ResultPackage that is
            // returned.
            return new ResultPackage(rset, stmt);
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 2,
                               "readStmTransConstraints: " +
                                e.getMessage() );
            throw new DBSyncException();
        }
        finally
        {
            dbRelease();
        }
    }
}
