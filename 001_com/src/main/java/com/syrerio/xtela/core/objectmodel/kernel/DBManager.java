package com.syrerio.xtela.core.objectmodel.kernel;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * Holds one JDBC connection per instance, counted across nested calls; every successful dbConnect
 * must be matched by one dbRelease.
 */
public class DBManager {
 
    private final static String _id = "@(#)50 1.22 99/09/07 18:28:03";
    
    /**
     * Zero means setMaxRows is never called, so the driver's default row count applies.
     */
    public static final int UNLIMITED_ROWS = 0;
    
    /*
     *  Transaction options
     */
    protected static final int OPT_NOOPTIONS        = 0x0000;  // 0
    protected static final int OPT_NOAUTOCOMMIT     = 0x0001;  // 1
    /**
     * Set only by useConnection; it marks a connection this instance borrowed and must not
     * release.
     */
    protected static final int OPT_SHARED_CONNECTION= 0x1000;  // 4096

    protected Connection m_conn;
    /**
     * Set to 1 after a SQL failure so that the final dbRelease purges the connection instead of
     * pooling it.
     */
    protected int m_exceptionStatus;
    /**
     * Number of dbConnect calls not yet released; the connection leaves this instance only when it
     * falls back to zero.
     */
    protected int m_conn_nestedCount;
    protected int m_conn_Options = OPT_NOOPTIONS;
    
    protected DBManager() {
        if (isMgmtSrvLocal()) {
            // The static trace service serves as a class-wide lock, so only one instance builds
            // the shared translator.
            synchronized (fgTraceService) {
                if (dbxlator == null) {
                    dbxlator = DBTranslator.getTranslator(DBConnectionPool.getDBInterp());
                }
            }
        }
    }
    
    protected static DBTranslator dbxlator = null;

    private static TraceService fgTraceService = null;
    
    static {
        fgTraceService = DBManagerTraceService.getTraceService("DBManager");
    }   
    
     protected void setExceptionStatus() {
         m_exceptionStatus = 1;
     }    
           
     protected void unsetExceptionStatus() {
         m_exceptionStatus = 0;
     }

    /**
     * Adopts an outside connection only if none is held; the count of 1 plus the shared flag keep
     * dbRelease and undoTranOptions from touching it.
     */
    protected void useConnection(Connection conn) {
        if (m_conn == null) {
            m_conn = conn;
            m_conn_nestedCount = 1;
            m_conn_Options =OPT_SHARED_CONNECTION;
        }
    }

    /**
     * Keeps the text after the last period, e.g. "java.lang.String" gives "String"; a null name
     * throws.
     */
    static String pruneName(String name) {
        if (name.indexOf(".") == -1)     // no periods
            return name;
        else {
            int lastPeriod = name.lastIndexOf(".");     // index of last one
            return name.substring(lastPeriod+1);  // keep only the part after it
        }
    }

    /**
     * Posts a proxy's invocation to its servlet and returns the value of the
     * result, null for a void method; an exception the servlet answers with
     * is thrown as it is.
     */
    protected static Object call(Invocation invocation, URL serverURL) throws Exception {
        Document document = null;
        try {
            document = invocation.tranceive(serverURL);
        } catch (IOException e) {
            // The IOException is replaced and its cause is not kept.
            throw new WMIRuntimeException();
        }
        Assert.assert_(document != null, "Null document from tranceive");
        if (WMI.isException(document))
            throw new WebMethodException(document).toException();
        if (!WMI.isResult(document))
            throw new WMIRuntimeException();
        // A result element without a child is read as a void return.
        if (document.getRoot().getChild(0).getChild(0) == null)
            return null;   // the result of a void method
        return new Result(document).getValue();
    }

    /**
     * Returns null if the class is missing, has no one-String constructor, or that constructor
     * fails.
     */
    protected static DBManager createProxy(String proxyname, String server_url) 
        throws MalformedURLException {
        DBManager proxyinstance = null;
        Class proxyclass;
        try {
            String packagename = "com.syrerio.xtela.core.objectmodel.";
            proxyclass = Class.forName( packagename + proxyname);
        }
        catch (ClassNotFoundException e) {
            return null;
        }

        Constructor[] constructors = proxyclass.getDeclaredConstructors();
        
        // use the constructor that takes a single String argument
        for (int i=0; i<constructors.length; i++) {
            Class[] parameters = constructors[i].getParameterTypes();
            if ((parameters.length == 1) && 
                (pruneName(parameters[0].getName()).compareTo("String") == 0)) {
                Object[] constrArgs = new Object[1];
                constrArgs[0] = server_url;
                try {
                    proxyinstance = (DBManager)constructors[i].newInstance(constrArgs);
                }
                catch (InstantiationException x) {
                    return null;
                }
                catch (IllegalAccessException x) {
                    return null;
                }
                catch (IllegalArgumentException x) {
                    return null;
                }
                catch (InvocationTargetException e) {
                    Throwable x = e.getTargetException();
                    x.printStackTrace();
                    return null;
                }
            }
        }
        return proxyinstance;
    }

    /**
     * Doubles each single quote for a SQL literal, e.g. O'Brien gives O''Brien; null gives "".
     */
    public static String quoteStr(String value) {
        if (value == null)
            return "";
        if (value.indexOf("'") == -1)
            return value;
        
        String quotedString = new String();
        
        for (int i=0; i<value.length(); i++) {
            char c = value.charAt(i);
            quotedString += c;
            if (c=='\'')
                quotedString+=c;
        }
        
        return quotedString;
        
    }

    /**
     * Cuts the quoted text to limit chars; if an odd quote count is left, the last char is half of
     * a doubled quote and is dropped. E.g. "ab''" with limit 3 cuts to "ab'", then "ab". A
     * negative limit throws.
     */
    public static String quoteStr(String value, int limit) {
        String quotedStr = quoteStr(value);
        if (quotedStr.length() > limit) {
            String cut = quotedStr.substring(0,limit);
            int quotes = 0;
            for (int i=0; i<cut.length(); i++) {
                if (cut.charAt(i)=='\'')
                    quotes++;
            }
            if (quotes % 2 != 0)
                cut = cut.substring(0, cut.length()-1);
            return cut;
        }
        else {
            return quotedStr;
        }
    }
    
    /**
     * Is this process obtaining DB connections directly?
     * @return boolean
     */
    public static boolean isMgmtSrvLocal() {
        return DBConnectionPool.isMgmtSrvLocal();
    }
    
    /**
     * Get url for the mgmt server for requesting DB connection.
     * @return String
     */
    public static String getMgmtSrvURL() {
        return DBConnectionPool.getMgmtSrvURL();
    }

    /**
     * Set the url for the mgmt server for requesting DB connection.
     * @param mgmtsrvurl
     */
    public static void setMgmtSrvURL(String mgmtsrvurl) {
        DBConnectionPool.setMgmtSrvURL(mgmtsrvurl);
    }

    /**
     * Returns 1 on success; on failure returns 0 with the error printed and the count unchanged.
     */
    public int dbConnect() {
        fgTraceService.log(2,
            3,
            "entering dbConnect");
        try {
            if (m_conn==null) {
                m_conn = DBConnectionPool.getConnection();
                // A new connection restarts the count, which the increment below then sets to 1.
                m_conn_nestedCount = 0;  // initialize the nested count
            }
            m_conn_nestedCount++;
        }
        catch (SQLException e ) {
            e.printStackTrace();
            return 0;
        }
        catch (ClassNotFoundException e ) {
            e.printStackTrace();
            return 0;
        }
        catch (DBNoConnectionsException e ) {
            e.printStackTrace();
            return 0;
        }
        fgTraceService.log(2,
            3,
            "exiting dbConnect, N: " + m_conn_nestedCount );
        return 1;
    }

    /**
     * Connect to the database and set the transaction options.
     * If this is the top-level connect call then set the options.
     * Otherwise treat the options as no--op
     * 
     * @param tranOptions Bitwise flags for transaction options
     * @return 0 if connect failed 1 if connect succeeded
     * @throws SQLException
     */
    public int dbConnect(int tranOptions) throws SQLException {
        fgTraceService.log(2,
            3,
            "entering dbConnect w/ options"); 

        // Must be read before dbConnect, which fills m_conn.
        boolean isTopLevel = (m_conn==null);

        int rc = dbConnect();

        // Only the call that obtained the connection applies options; nested callers' options are
        // ignored.
        if (rc != 0 && tranOptions != OPT_NOOPTIONS && isTopLevel) {
            setTranOptions(tranOptions);
        }
        fgTraceService.log(2,
            3,
            "exiting dbConnect w/ options");
        return rc;
    }
    
    private void setTranOptions(int tranOptions) throws SQLException {
        m_conn_Options = tranOptions;
        if ((m_conn_Options & OPT_NOAUTOCOMMIT) != 0) {
            fgTraceService.log(14,
                2,
                "turn off autocommit"); 
            m_conn.setAutoCommit(false);
        }
    }
    
    /**
     * Runs only at top level, after the count is back to zero; a failure to restore autocommit is
     * logged, not thrown.
     */
    private void undoTranOptions() {
        Assert.assert_(m_conn!=null,"No Connection");
        Assert.assert_(m_conn_nestedCount==0,"Should be top level only");
        // If someone else opened the connection and set the options then
        // do not undo them and make sure they stay set.

        if ( (m_conn_Options & OPT_SHARED_CONNECTION) != 0) {
            // Leave the options of a shared connection untouched
            return;
        } 
        try {
            if ((m_conn_Options & OPT_NOAUTOCOMMIT) != 0) {
                fgTraceService.log(14,
                    2,
                    "turn on autocommit"); 
                m_conn.setAutoCommit(true);
            }
        } 
        catch (SQLException e) {
            fgTraceService.log(3,
                3,
                "SQLException occurred in undoTranOptions [AUTOCOMMIT]"); 
        }
        // Cleared so the next connection starts without options.
        m_conn_Options = OPT_NOOPTIONS;
    }

    /**
     * A shared connection is only counted down here, never released or cleared.
     */
    public void dbRelease() {
        fgTraceService.log(1,
            2,
            "entering dbRelease");
        m_conn_nestedCount--;
        if ((m_conn_Options & OPT_SHARED_CONNECTION) != 0) {
            // The object which originally obtained a connection still owns
            // it and will release it. Therefore, do not switch actual connections.
            return;
        }
       
        // if m_conn_nestedCount == 0 then this was the local
        // owner of the connection.
        if ((m_conn!=null) && (m_conn_nestedCount==0)) {
            // After a SQL failure the connection is purged without restoring autocommit, and the
            // flag is reset for the next connection.
            if (m_exceptionStatus==1) {
                DBConnectionPool.purgeConnection(m_conn);
                // With m_conn null, the next dbConnect fetches a new connection and counts as top
                // level.
                m_conn = null;  // It is important to set variables to null
                m_conn_Options = OPT_NOOPTIONS;
                unsetExceptionStatus();
            }
            else {
                fgTraceService.log(14,
                    2,
                    "releasing top level connection"); 
                undoTranOptions();
                DBConnectionPool.releaseConnection(m_conn);
                m_conn = null;  // It is important to set variables to null
            }
        }
        fgTraceService.log(1,
            2,
            "exiting dbRelease");   
    }


    /**
     * Execute a generic query and return the result set for the query.
     * 
     * @param sqlstr String with the SQL query
     * @return ResultSet
     * @throws DBSyncException
     */
    public ResultSet execQuery(String sqlstr) throws DBSyncException {
        return execQuery(sqlstr,UNLIMITED_ROWS);
    }

     /**
     * Execute a generic query and return the result set for the query.
     * This variant allows the resultset to be truncated to the specifid
     * nr of rows. 
     * 
     * @param sqlstr String with the SQL query
     * @param rowLimit Actual nr of rows to obtain from the database
     * @return ResultSet
     * @throws DBSyncException
     */
     public ResultSet execQuery(String sqlstr, int rowLimit) throws DBSyncException {
        ResultSet rset; 
        ResultPackage ret_rset = null;
        // Connects here and releases in the finally block, so the query runs inside any connection
        // the caller already holds.
        if (dbConnect() == 0) {
            throw new DBSyncException();
        }
        fgTraceService.log(1,
                3,sqlstr);
        try {
            Statement stmt = m_conn.createStatement();
            if (rowLimit>0) {
                stmt.setMaxRows(rowLimit);
            }
            rset = stmt.executeQuery(sqlstr);
            ret_rset = new ResultPackage(rset, stmt);
        }
        catch (SQLException e) {
            // Flags the connection so the final release purges it.
            setExceptionStatus();
            e.printStackTrace();
            throw new DBSyncException();
        }
        finally  {
            dbRelease();
        }
        return ret_rset;
    }
    
    /**
     * Reads alternating keys and values, e.g. {"a",1,"b",2} gives a=1, b=2. Null or empty input
     * gives an empty table, and an odd length throws. A repeated key keeps its last value, and a
     * null key or value makes Hashtable throw.
     */
    protected static Hashtable buildVals(Object[] valPairs) {
        
        Hashtable retTable = null;
        
        if ((valPairs == null) || (valPairs.length == 0)) {
            return new Hashtable();  // create a empty one
        }
        
        if (valPairs.length%2 != 0) {
            throw new IllegalArgumentException("An even number of entries is required");
        }
        
        retTable = new Hashtable(valPairs.length/2);
        
        for (int i=0; i<valPairs.length; i+=2) {
            retTable.put(valPairs[i],valPairs[i+1]);
        }

        return retTable;
        
    }

}
