package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * The Sequence_DBManager class executes SQL operations against the SEQUENCETABLE, and represents data obtained from the underlying database as an
 * object.
 * 
 */

public class Sequence_DBManager extends DBManager
{
    /**
     * Cache for localinstance(), kept apart from m_singleton_ref so that a direct instance can
     * exist even when instance() hands out a proxy.
     */
    static  Sequence_DBManager  m_local_ref = null;
    /**
     * Shared instance from instance(). It is either this class or a Sequence_DBManagerProxy,
     * depending on DBManager.isMgmtSrvLocal() at the time of the first successful call.
     */
    static Sequence_DBManager  m_singleton_ref = null;

                private static TraceService fgTraceService = null;
                static 
                { 
                    // Runs once at class load, so every method can log without a null check.
                    fgTraceService = DBManagerTraceService.getTraceService("Sequence_DBManager");
                };

    /**
     * Constructor.
     */
    public Sequence_DBManager() { }
    
    
    /**
      * Low-level instance bulder
      * @return Reference to Sequence_DBManager object
      */
    public static synchronized Sequence_DBManager instance()
    {
        // Because instance() is synchronized, concurrent first callers cannot both create an
        // instance. If proxy creation fails, the field stays null and the next call tries again.
        if (m_singleton_ref == null)
        {
            if (DBManager.isMgmtSrvLocal())
            {
                    fgTraceService.log(1, 
                                       2, 
                                       "Creating new Sequence_DBManager instance");

		    m_singleton_ref = new Sequence_DBManager();
            }
            else
            {
                // The servlet class name is appended directly with no separator, so any separator
                // has to come from getMgmtSrvURL().
                String server_url = new StringBuffer()
                                   .append(DBManager.getMgmtSrvURL())
                                   .append(
                                          "com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManagerServlet")
                                   .toString();

		try
                {
                    fgTraceService.log(1, 
                                       2, 
                                       new StringBuffer()
                                       .append("Creating new Sequence_DBManagerProxy: ")
                                       .append(server_url)
                                       .toString());

		    // The cast holds because Sequence_DBManagerProxy extends this class.
		    m_singleton_ref =
                      (Sequence_DBManager)DBManager.createProxy(
                          "kernel.Sequence_DBManagerProxy", server_url);
                }
		catch (MalformedURLException e)
                {
                    fgTraceService.log(2, 
                                       1, 
                                       new StringBuffer()
                                       .append("MalformedURLException: ")
                                       .append(server_url)
                                       .toString());
                    // Unchecked, so callers of instance() need no throws clause. m_singleton_ref
                    // is still null at this point.
                    throw new WMIRuntimeException();
                }
            }
        }
        // Logged on every call, not only when an instance is created.
        fgTraceService.log(1, 
                           2, 
                           "Exiting Sequence_DBManager.instance");

        return m_singleton_ref;
    }

    /**
     * Low-level instance bulder for a local reference only
     *
     * @return Reference to Sequence_DBManager object created on local platform
     */
    public static synchronized Sequence_DBManager localinstance()
    {
            // don't care if local server
            if(m_local_ref == null)
            {
                    // Always a direct database instance, whatever isMgmtSrvLocal() says.
                    m_local_ref = new Sequence_DBManager();
            }
            return m_local_ref;
    }

    /**
     * Reads a Sequence from the SEQUENCETABLE.
     * 
     * @param p_name
     *            The name of the Sequence object to read.
     * @return A result set containing the results.
     */
    public synchronized ResultSet readSequence(String p_name)
    throws DBSyncException
    {
        // dbConnect() is outside the try, so if it throws, dbRelease() is not called.
        dbConnect();
	try
	{
            PDQuery q = PDQueryDictionary.locateByName("SEQUENCETABLE.read");
            // This statement is not closed here. Under JDBC, closing a Statement closes its
            // ResultSet, so it travels with the result set and the caller owns closing both.
            Statement stmt = m_conn.createStatement();
            ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator, 
                                                        buildName(p_name)));
            ResultPackage ret_rset = new ResultPackage(rset, stmt);
            return ret_rset;
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            throw new DBSyncException();
        }
        finally
        {
            // Runs after the return value is built; the statement and result set stay open.
            dbRelease();
        }
    }
    
    /**
     * Inserts a new Sequence into the SEQUENCETABLE.
     *
     * @param p_name
     *            The name of the sequence object to persist.
     * @param p_val
     *            The starting value of the Sequence object to persist.
     * @return The number of rows affected.
     */
    public synchronized int persistSequence(String p_name, long p_val)
    throws DBPersistException
    {
        dbConnect();
        try
        {
            fgTraceService.log(1, 
                               2, 
                               "Inserting new Sequence record");

            PDQuery q = PDQueryDictionary.locateByName("SEQUENCETABLE.persist");
            Statement stmt = m_conn.createStatement();
            // Returns the JDBC row count reported for the insert.
            int ret = stmt.executeUpdate(q.format(DBManager.dbxlator, 
                                         buildVals(p_name, p_val)));
            stmt.close();
            return ret;
        }
        catch (SQLException e) 
        {
            setExceptionStatus();
            fgTraceService.log(2, 
                               2, 
                               new StringBuffer()
                               .append("persistSequence: ")
                               .append(e.getMessage())
                               .toString());
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
    }
    
    /**
     * Updates Sequence in the SEQUENCETABLE.
     *
     * @param p_name
     *            The name of the sequence object to update.
     * @param p_val
     *            The new value of the Sequence object.
     * @return The number of rows affected.
     */
    public synchronized int updateSequence(String p_name, long p_val)
    throws DBPersistException
    {
        dbConnect();
        try 
        {
            PDQuery q = PDQueryDictionary.locateByName("SEQUENCETABLE.update");
            Statement stmt = m_conn.createStatement();
            int ret = stmt.executeUpdate(q.format(DBManager.dbxlator, 
                                         buildVals(p_name, p_val)));
            stmt.close();
            return ret;
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 
                               2, 
                               new StringBuffer()
                               .append("updateSequence: ")
                               .append(e.getMessage())
                               .toString());
            throw new DBPersistException();
        }
        finally
        {
            dbRelease();
        }
    }

    /**
     * Deletes a sequence from the SEQUENCETABLE.
     * 
     * @param p_name
     *            The name of the Sequence object to delete.
     */
    public synchronized void deleteSequence(String p_name)
    throws DBDeleteException
    {
        dbConnect();
        try
        {
            PDQuery q = PDQueryDictionary.locateByName("SEQUENCETABLE.delete");
            Statement stmt = m_conn.createStatement();
            // The row count is discarded, so deleting a name that has no row is not reported as an
            // error.
            stmt.executeUpdate(q.format(DBManager.dbxlator, buildName(p_name)));
            stmt.close();
        }
        catch(SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(2, 
                               2, 
                               new StringBuffer()
                               .append("deleteSequence: ")
                               .append(e.getMessage())
                               .toString());
            throw new DBDeleteException();
        }
        finally
        {
            dbRelease();
        }
    }

    /**
     * Increments the Sequence value stored in the database by
     * <code>incr</code> and writes the new value back in one transaction.
     *
     * Decrement semantics are also supported if <code>incr</code> is negative.
     *
     * @param p_name
     *            The name of the Sequence object to increment.
     * @param incr
     *            The amount to increment the Sequence.
     * @return The value read from the database plus one.
     */
    public synchronized long incrval(String p_name, int incr) 
    throws DBPersistException
    {
        long currval = 0, newval = 0;
	
        dbConnect();
	try
	{
            /*
             * Turn off autocommitting and read the current sequence value.  We
             * will now increment that value in memory, and then update
             * the table with the new value.  If successful, we commit.
             * If not, we roll-back.
             */
            m_conn.setAutoCommit(false);

            // Auto-commit is off, so this read and the update below share one transaction. The
            // synchronized method also keeps other callers of this same instance out between the
            // two steps.
            PDQuery q = PDQueryDictionary.locateByName("SEQUENCETABLE.readVal");
            Statement stmt = m_conn.createStatement();
            ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator,
                                                        buildName(p_name)));
            // With no row for the name, DBPersistException is thrown directly. It is not an
            // SQLException, so no rollback runs, but the finally block still restores auto-commit
            // and releases.
            if (rset.next())
            {
                currval = rset.getLong(1);
                // Example: stored 10 and incr 5 writes 15. Stored 10 and incr -3 writes 7.
                newval = currval + incr;
                stmt.close();
                
                q = PDQueryDictionary.locateByName("SEQUENCETABLE.update");
                stmt = m_conn.createStatement();
                stmt.executeUpdate(q.format(DBManager.dbxlator,
                                            buildVals(p_name, newval)));
                // Only after this commit is the new value visible outside this transaction.
                m_conn.commit();
                stmt.close();
            }
            else
            {
                setExceptionStatus();
                throw new DBPersistException();
            }
        }
       catch(SQLException e)
       {
            setExceptionStatus();
            fgTraceService.log(2, 
                               2, 
                               new StringBuffer()
                               .append("incrVal: ")
                               .append(e.getMessage())
                               .toString());

            if (m_conn != null)
            {
                try
                {
                    // A failed rollback is swallowed so that the caller sees DBPersistException
                    // rather than the rollback error.
                    m_conn.rollback();
                }
                catch(SQLException e2)
                {
                }
            }
            throw new DBPersistException();
        }
        finally
        {
            try
            {
                // Restored on every path so that later work on m_conn commits per statement again.
                // A failure here is ignored so that dbRelease() still runs.
                m_conn.setAutoCommit(true);
            }
            catch(SQLException e)
            {
            }
            dbRelease();
        }
        // Always the stored value plus one, whatever incr is. With stored 10 and incr 5 it returns
        // 11, the first of 11..15; with stored 10 and incr -3 it still returns 11.
        return (currval+1);
    }


    /**
     * Returns the next Sequence value.
     * 
     * @param p_name
     *            The name of the Sequence object to read.
     * @return The next Sequence value.
     */
    public long nextval(String p_name) 
    throws DBPersistException
    {
        // Example: stored 41 becomes 42 and 42 is returned.
        return incrval(p_name, 1);
    }

  /**
     * Returns the next Sequence value as a String.
     * 
     * @param p_name
     *            The name of the Sequence object to read.
     * @return The next Sequence value.
     */
    public String nextValStr(String p_name) 
    throws DBPersistException
    {
      // Return the next value of the sequence as a String.
      long lNextValue = nextval(p_name);
      Integer nextValueInt = new Integer((int) lNextValue);
      return nextValueInt.toString();
    }

    
    /**
     * Reserves the next <code>count</code> Sequence values.
     * 
     * @param p_name
     *            The name of the Sequence object to read.
     * @param count
     *            The number of values to reserve.
     * @return The first of the reserved Sequence values.
     */
    public long nextNvals(String p_name, int count) 
    throws DBPersistException
    {
        // Example: stored 10 and count 5 writes 15 and returns 11, reserving 11 through 15 for
        // this caller.
        return incrval(p_name, count);
    }

    /**
     * Builds the DB parameter list for read/delete operations.
     */
    private Hashtable buildName(String name)
    {
        Hashtable vals = new Hashtable(1);
        // The key "name" is the parameter name handed to q.format; renaming it changes what the
        // SEQUENCETABLE queries receive.
        vals.put("name", PDVarChar.toValue(name));
        return vals;
    }
    
    /**
     * Builds the DB parameter list for persist/update operations.
     */
    private Hashtable buildVals(String name, long val)
    {
        Hashtable vals = new Hashtable(2);
        vals.put("name", PDVarChar.toValue(name));
        // The value goes in as a 64-bit type, matching the long held in the table reads (getLong).
        vals.put("val", PDInt64.toValue(val));
        return vals;
    }

} // END: class Sequence_DBManager
