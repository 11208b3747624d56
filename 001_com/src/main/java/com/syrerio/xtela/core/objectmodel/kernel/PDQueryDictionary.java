/*
 * Loads named queries, each with a version, a name and a body, from the QDATA table into a
 * Hashtable keyed by name and held by one lazily created instance. The static initializer creates
 * the trace service and then the instance, so loading the class already reads the database. Each
 * load fills a new table and installs it only after every row is read, so a failed refresh leaves
 * the previous queries in place. Callers read through get, locateByName or elements, and refresh
 * reloads the same instance.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.AssertionException;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class PDQueryDictionary extends DBManager
{

    private final static String _id = "@(#)63 1.2 99/07/30 12:33:22";

    /**
     * Replaced as a whole by initFromDB; volatile so that get and put, which take no lock, see the
     * newest table.
     */
    volatile Hashtable queries;

    /**
     * Field initializers and static blocks run in textual order, so this null is set before the
     * static block creates the instance; placed below that block, it would reset the instance to
     * null.
     */
    private static PDQueryDictionary theDictionary =
        null;

    static private TraceService fgTraceService = null;

    static
    {
        // Must be assigned before instance() is called, because instance() and the constructor
        // both log through it.
        fgTraceService = Trace.getTraceService("kernel", "Queries",
            "PDQueryDictionary");
        // initialize the Dictionary
        PDQueryDictionary.instance();
    }

    private PDQueryDictionary()
    { // create and load
        // dictionary
        if (!isMgmtSrvLocal())
        {
            throw new IllegalArgumentException(
                "MgmtSrv has to be local");
        }
        // The constructor throws if the management server is not local, so no instance exists in
        // that case.
        initFromDB();
    }

    private void initFromDB()
    {
        fgTraceService.log(2, 1, "enter initFromDB()");
        Hashtable loaded = new Hashtable(300);
        dbConnect();
        try
        {
            Statement stmt = m_conn.createStatement();
            ResultSet rset = stmt.executeQuery("select qversion, qname, qbody from QDATA");
            while (rset.next())
            {
                String qv;
                String qn;
                String qb;
                qv = rset.getString(1);
                // wasNull reports on the column read last, so each check must follow its own
                // getString call.
                Assert.assert_(!rset.wasNull(), "version was null");
                qn = rset.getString(2);
                Assert.assert_(!rset.wasNull(), "query name was null");
                qb = rset.getString(3);
                Assert.assert_(!rset.wasNull(), "query body was null");
                fgTraceService.log(1, 3, "loaded query: " + qn);
                loaded.put(qn, new PDQuery(qv, qn, qb));
            }
            // Swapped in only after all rows pass the checks; an exception earlier leaves the old
            // table in use.
            queries = loaded;
        }
        catch (AssertionException e)
        {
            fgTraceService.log(3, 3,
                "Internal error: " + e.getMessage());
            throw e;
        }
        catch (SQLException e)
        {
            setExceptionStatus();
            fgTraceService.log(3, 3,
                "Problem loading queries, due to: " + e.getMessage());
            // The SQLException is logged and rethrown as an unchecked IllegalArgumentException
            // that carries its message.
            throw new IllegalArgumentException("Trouble loading queries due to: " + e.getMessage());
        }
        finally
        {
            // Runs on success and on both failure paths.
            dbRelease();
        }
        fgTraceService.log(2, 1, "exit initFromDB()");
    }

    /**
    * Access an instance of the query dictionary.
    */
    public static synchronized PDQueryDictionary instance()
    {
        fgTraceService.log(2, 1, "enter instance()");
        if (theDictionary == null)
            theDictionary = new PDQueryDictionary();
        fgTraceService.log(2, 1, "exit instance()");
        return theDictionary;
    }

    /**
    * force a reload of the query dictionary.
    */
    public static synchronized PDQueryDictionary refresh()
    {
        fgTraceService.log(2, 1, "enter refresh()");
        PDQueryDictionary aDict = PDQueryDictionary.instance();
        // Reloads in place, so callers holding the instance see the new table; entries added
        // through put are lost.
        aDict.initFromDB();
        fgTraceService.log(2, 1, "exit refresh()");
        return aDict;
    }

    /**
    * Retrieve a query.
    * @param key - a String representing the name of the query to get.
    */
    public PDQuery get(String key)
    {
        if (queries == null)
            throw new IllegalArgumentException("Queries not initialized");
        // An unknown name yields null here, whereas locateByName throws.
        return (PDQuery) queries.get(key);
    }

    /*
    * Put a query in the dictionary
    * @param key - String representing the name of the query.
    * @param q - Query Object representing the query text .
    */
    public void put(String key, PDQuery q)
    {
        if (queries == null)
            throw new IllegalArgumentException("Queries not initialized");
        queries.put(key, q);
    }

    /**
    * Return an enumeration of the queries in the dictionary.
    * @return an Enumeration object.
    */
    public synchronized Enumeration elements()
    {
        // Reads the shared instance rather than this one.
        PDQueryDictionary mainDict = PDQueryDictionary.instance();
        return mainDict.queries.elements();
    }

    /**
    * Locate a query by name.
    * @param queryName - a String.
    * @return a PDQuery object.
    */
    public static PDQuery locateByName(String queryName)
    {
        if (queryName == null)
            throw new NullPointerException("null queryName");
        PDQueryDictionary mainDict = PDQueryDictionary.instance();
        Object o = mainDict.get(queryName);
        // A missing name becomes an IllegalArgumentException naming the query.
        if (o == null)
            throw new IllegalArgumentException("Unknown query name: "
                + queryName);
        return (PDQuery) o;
    }

    public static void main(String[] args)
    {
        try
        {
            PDQueryDictionary qd =
                PDQueryDictionary.instance();
            // Prints the loaded table, or a stack trace if loading fails.
            System.out.println(qd.queries);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
