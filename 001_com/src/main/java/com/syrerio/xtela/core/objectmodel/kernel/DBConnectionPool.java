/*
 * Keeps one process-wide pool of JDBC connections and the database settings it needs, all held in
 * static fields shared by every caller. Settings are read once by readProperties, from a dbconfig
 * resource bundle or from a file under a directory named by a system property. The accessors and
 * the pool builder call it lazily while properties_readflag is false. The first getConnection call
 * opens dbminconn connections; later calls hand out idle ones first and open extra ones up to
 * dbmaxconn. Callers hand a connection back with releaseConnection, or with purgeConnection when
 * it is broken, which closes it and tries to put a fresh one in the idle list.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.security.ClientCrypto;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Connection pooling class.
 *
 */
public class DBConnectionPool {

    /**
     * Counts connections the pool has opened, pooled plus overflow; getConnection compares it with
     * dbmaxconn, and purgeConnection lowers it when a replacement cannot be opened.
     */
    private static int connections_requested;
    /**
     * Idle connections ready to hand out; this and inuse_connections are created in
     * createConnectionPool, so they are null until the first getConnection call.
     */
    private static Vector  avail_connections;
    private static Vector  inuse_connections;
    /**
     * Stays true until createConnectionPool has run; getConnection checks it so the pool is built
     * once.
     */
    private static boolean first = true;
    /**
     * Set once readProperties finishes or takes one of its early returns; every lazy read is
     * guarded by it, and it stays false after a failed read so the next call tries again.
     */
    private static boolean properties_readflag = false;


    //
    // Default parameters that can be customized through the
    // dbconfig.properties file
    //

    private static int    dbminconn      = 5;
    /**
     * Raised to dbminconn by readProperties when configured lower.
     */
    private static int    dbmaxconn      = 20;
    private static String dbdriver       = " ";
    private static String dburl          = " ";
    private static String dbuserid       = " ";
    /**
     * After readProperties this holds the plain password used for connecting, even when the stored
     * value is encrypted.
     */
    private static String dbpasswd       = " ";
    /**
     * An empty value means no URL is known yet; readProperties treats any non-empty value as
     * already configured and skips the bundle.
     */
    private static String dbmgmtsrvurl   = "";
    /**
     * Decides which settings readProperties requires: driver, URL, user, password and interp when
     * true, the mgmt server URL when false.
     */
    private static boolean dbmgmtsrvlocal = false;
    /**
     * Path of a JDBC trace file; empty disables tracing.
     */
    private static String dbmgmttracejdbc= "";
    private static String dbinterp       = "";

    /**
     * ALT_PROPNAME names the system property whose value, followed by ALT_PROPFILE_DIR and
     * "dbconfig.properties", forms the fallback config file path.
     */
    private static String ALT_PROPNAME = "marimba.dir";
    private static String ALT_PROPFILE_DIR = "/lib/properties-clnt/";
    /**
     * Name of a system property; when it is set, readProperties takes the mgmt server URL from it
     * and reads nothing else.
     */
    private static String MGMT_SRV_URL = "MGMT_SRV_URL";

    /**
     * A stored password whose first character is this sentinel is treated as already encrypted.
     */
    private static final int sentinelChar = 21;

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel",
                                               "Connect",
                                               "DBConnectionPool");
    }

    /**
    * Static accessor of dbmgmtsrvlocal.
    */
    public static boolean isMgmtSrvLocal()
    {
        // If reading the settings fails, the server is reported as local. When MGMT_SRV_URL was
        // given, readProperties returns early and this stays false.
        if (!properties_readflag) {
             try {
                 readProperties();
             }
             catch (DBNoConnectionsException dbnce) {
                 fgTraceService.log(1, 3, "Cannot determine mgmt srvr status");
                 return true;
             }
        }

        return dbmgmtsrvlocal;
    }


    /**
    * Static accessor of mgmt server URL.
    */
    public static String getMgmtSrvURL()
    {
        // Returns null on a read failure, which callers can tell apart from the empty string that
        // means no URL is set.
        if (!properties_readflag) {
             try {
                 readProperties();
             }
             catch (DBNoConnectionsException dbnce) {
                 fgTraceService.log(1, 3, "Cannot determine mgmt srvr URL");
                 return null;
             }
        }

        return dbmgmtsrvurl;
    }


    /**
    * Static accessor of dbinterp.
    */
    public static String getDBInterp()
    {
        // Stays empty when readProperties returned early through either URL check, since the
        // bundle is then never read.
        if (!properties_readflag) {
             try {
                 readProperties();
             }
             catch (DBNoConnectionsException dbnce) {
                 fgTraceService.log(1, 3, "Cannot determine mgmt srv dbinterp");
                 return null;
             }
        }

        return dbinterp;
    }


    /**
    * Static setter of mgmt server URL.
    */
    public static void setMgmtSrvURL(String mgmtsrvurl)
    {
        // A non-empty URL set here before the first read makes readProperties skip the bundle
        // entirely.
        dbmgmtsrvurl = mgmtsrvurl;
    }




    /**
     * Returns the bundle value if present; if it is missing and required, logs and rethrows,
     * otherwise returns defaultValue, e.g. a missing optional "dbminconn" with default "5" yields
     * "5".
     */
    private static String readProperty(ResourceBundle rb, String propName, boolean isRequired, String defaultValue)
                   throws MissingResourceException {
        try {
            fgTraceService.log(1, 1, "DBG -- READ PROPERTY " + propName);
            return rb.getString (propName);
        }
        catch (MissingResourceException mre) {
            if (isRequired) {
                fgTraceService.log(1, 3, "Missing required db property, " + propName);
                mre.printStackTrace();
                throw mre;
            }
        }

        fgTraceService.log(1, 3, "DBG -- DEFAULTING PROPERTY " + defaultValue);
        return defaultValue;
    }



    /**
     * Walks the class path entries, looks only inside directories (jar entries are passed over),
     * and returns the first writable regular file with this name, or null if none is found.
     */
    private static File poorSearchClassPath(String fileName)
    {
        String classPath = System.getProperty("java.class.path");
        if (classPath == null || classPath.length() == 0) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            File f = new File(s);
            if (f.exists() && f.isDirectory()) {
            // A separator is added only when the entry lacks a trailing one, so "/opt/app" and
            // "/opt/app/" both yield "/opt/app/" plus the file name.
            File dbfile = new File(f.getPath() + (s.endsWith(File.separator) ? "" : File.separator) + fileName);
            if (dbfile.exists() && dbfile.isFile() && dbfile.canWrite()) {
                return dbfile;
            }
        }
        }
        return null;
    }



    /**
     * Rewrites the file in place, replacing each line whose trimmed text starts with the key
     * (case-insensitive) with the line Properties would write for it, and copying every other line
     * unchanged so comments and order are kept. Returns without doing anything when any argument
     * is null or empty, or the key is absent from props.
     */
    private static void updateKey(String key, Properties props, File ifile)
    {
        if (key == null || key.length() == 0 ||
             props == null || props.getProperty(key) == null ||
             ifile == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Serialising all properties to memory gives the key's line in the same escaped form
        // Properties uses, so it can be dropped into the file as is.
        props.save(baos, null);

        FileInputStream fis = null;
        PrintWriter pw = null;

        try {
            fis = new FileInputStream(ifile);
            byte[] bytearr = null;

            if (fis != null) {
                // The whole file is read into memory first because opening the FileWriter below
                // truncates it.
                bytearr = new byte[(int)ifile.length()];
                if (bytearr != null) {
                    fis.read(bytearr);
                }
                fis.close();
                fis = null;
            }


            if (bytearr != null) {
                BufferedReader props_br = new BufferedReader(new StringReader(baos.toString()));
                String foundKey = null;

                // Picks the first line of the serialised output that starts with the key; that
                // line is what replaces matching lines in the file.
                while ((foundKey = props_br.readLine()) != null) {
                    if (foundKey.trim().toLowerCase().startsWith(key.toLowerCase())) {
                        break;
                    }
                }

                pw = new PrintWriter(new FileWriter(ifile), true);

                BufferedReader br = new BufferedReader(new StringReader(new String(bytearr)));
                String line = null;

                while ((line = br.readLine()) != null) {
                    if (line.trim().toLowerCase().startsWith(key.toLowerCase())) {
                        pw.println(foundKey);
                    }
                    else {
                        pw.println(line);
                    }
                }

                br.close();
                br = null;
                pw.close();
                pw = null;
            }
        }
        catch (IOException ioe) {
            // On an IO error, closes whatever stream is still open; the error is not passed to the
            // caller.
            try {
                if (fis != null) {
                    fis.close();
                }
            }
            catch (IOException ioe1) {
            }
            if (pw != null) {
                pw.close();
            }
        }
    }


    // read dbconfig resource bundle if first time through
    private static void readProperties()
                   throws com.syrerio.xtela.core.objectmodel.kernel.DBNoConnectionsException {

        //
        // Did the mgmt set MGMT_SRV_URL as a -D option?
        // If so, then we're not local!


        String srvURL = System.getProperty(MGMT_SRV_URL);
        // The system property wins: the URL is taken from it and all other settings keep their
        // field defaults.
        if (srvURL != null) {
            dbmgmtsrvurl = srvURL;
            fgTraceService.log(1, 1, "Read System Property MGMT_SRV_URL");
            properties_readflag = true;
            return;
        }
        else {
            // A URL already set, for instance through setMgmtSrvURL, also ends the read here.
            if (dbmgmtsrvurl.compareTo("") != 0)  {
                properties_readflag = true;
                return;
            }
        }

        ResourceBundle dbconfigResources = null;

        try {
             // Looks up "dbconfig" through the class path before trying the fallback file.
             dbconfigResources = ResourceBundle.getBundle("dbconfig");
        }
        catch (MissingResourceException mre) {

             //
             // need to look elsewhere
             //

             try {
                 // Fallback path is the property value plus the fixed suffix, e.g. "/x" gives
                 // "/x/lib/properties-clnt/dbconfig.properties"; any failure here becomes a
                 // DBConfigException.
                 String specProp = System.getProperty(ALT_PROPNAME);
                 if (specProp != null) {
                     String propfile = new String(specProp+ALT_PROPFILE_DIR+"dbconfig.properties");

                     InputStream is = new BufferedInputStream(new FileInputStream(propfile));
                     dbconfigResources = new PropertyResourceBundle(is);

                 }
                 else {
                     throw new DBConfigException("Cannot open dbconfig.properties file");
                 }
             }
             catch (FileNotFoundException fnfx) {
                 throw new DBConfigException("File not found trying to open dbconfig.properties file");
             }
             catch (IOException iox) {
                 throw new DBConfigException("IO error trying to open dbconfig.properties file");
             }
             catch (MissingResourceException mrex) {
                 throw new DBConfigException("Cannot open alternate dbconfig.properties file");
             }
        }

        // dbmgmtsrvlocal is read first because it decides which later settings are required; a
        // missing required setting reaches the catch below and becomes a DBConfigException.
        try {
            //
            // The following dbconfig props are required only if
            // this dbmanager is local to our dbmgmtserver.
            //
            dbmgmtsrvlocal = Boolean.valueOf(readProperty(dbconfigResources,"dbmgmtsrvlocal", false, "false"));
            // Required only when local; otherwise a missing value falls back to "Unknown".
            dbdriver = readProperty(dbconfigResources, "dbdriver",
                                    dbmgmtsrvlocal, "Unknown");
            dburl    = readProperty (dbconfigResources, "dburl", dbmgmtsrvlocal, "Unknown");

            dbuserid = readProperty (dbconfigResources, "dbuserid", dbmgmtsrvlocal, "Unknown");

            dbpasswd     = readProperty (dbconfigResources, "dbpasswd", dbmgmtsrvlocal, "Unknown");

            //
            // first, check to see if password is already obscured ...
            // an encrypted password carries the sentinel char as its
            // first letter. Otherwise encrypt it and write it back.
            //

            ClientCrypto crypto = new ClientCrypto("CRYPTO_KEY_PLACEHOLDER");
            // A password without the sentinel prefix is taken as plain text: it is encrypted,
            // prefixed with the sentinel and written back into the dbconfig.properties found on
            // the class path, while dbpasswd keeps the plain value. A prefixed password has its
            // remainder decrypted.
            String newpasswd = null;

            try {
                 if (!dbpasswd.startsWith(new String(new byte[] { sentinelChar }))) {
                     newpasswd = new StringBuffer(new String(new byte[] { sentinelChar })).append(crypto.encrypt(dbpasswd)).toString();
                     Properties dbprops = new Properties();
                     if (dbprops != null) {
                         // The write-back happens only if the class path resource exists; if
                         // poorSearchClassPath finds no writable file, updateKey gets null and
                         // does nothing.
                         InputStream is = dbprops.getClass().getResourceAsStream("/dbconfig.properties");
                         if (is != null) {
                             dbprops.load(is);
                             is.close();
                             dbprops.put("dbpasswd", newpasswd);
                             updateKey("dbpasswd", dbprops, poorSearchClassPath("dbconfig.properties"));
                         }
                     }
                 }
                 else {
                     dbpasswd = crypto.decrypt(dbpasswd.substring(1));
                 }
             }
             catch (IOException x) {
                 // IO errors are turned into a MissingResourceException so the outer catch reports
                 // them as a DBConfigException.
                 throw new MissingResourceException("could not access dbpasswd: " + x.getMessage(),
                                                     (DBConnectionPool.class).toString(),  "dbpasswd");
             }

            // A negative minimum becomes 1 while zero is kept; a non-numeric value throws
            // NumberFormatException, which this method does not catch.
            dbminconn = Integer.parseInt(readProperty (dbconfigResources,"dbminconn", false, "5"));
            if (dbminconn < 0) {
                dbminconn = 1;
            }

            dbmaxconn = Integer.parseInt(readProperty (dbconfigResources,"dbmaxconn", false, "20"));
            // Keeps the maximum at or above the minimum, e.g. dbminconn 8 with dbmaxconn 5 gives
            // dbmaxconn 8.
            if (dbmaxconn < dbminconn) {
                dbmaxconn = dbminconn;
            }

            // Required only when the server is not local.
            dbmgmtsrvurl = readProperty(dbconfigResources, "dbmgmtsrvurl",
                                    !dbmgmtsrvlocal, "");
            dbmgmttracejdbc = readProperty(dbconfigResources, "dbmgmttracejdbc", false, "");

            dbinterp     = readProperty(dbconfigResources, "dbinterp", dbmgmtsrvlocal, "");

        } catch (MissingResourceException x) {
             throw new DBConfigException(x.getMessage());
        }


        //
        // the decrypted password is not printed
        //

        if (dbmgmtsrvlocal) {
            // Settings are logged only in local mode, with the password masked.
            fgTraceService.log(1, 3, "[DB Connection Parameters]");
            fgTraceService.log(1, 3, "dbdriver " + dbdriver);
            fgTraceService.log(1, 3, "dburl " + dburl);
            fgTraceService.log(1, 3, "dbuserid " + dbuserid);
            fgTraceService.log(1, 3, "dbpasswd ********");
            fgTraceService.log(1, 3, "dbminconn " + dbminconn);
            fgTraceService.log(1, 3, "dbmaxconn " + dbmaxconn);
            fgTraceService.log(1, 3, "dbmgmtsrvurl " + dbmgmtsrvurl);
            fgTraceService.log(1, 3, "dbmgmtsrvlocal " + dbmgmtsrvlocal);
            fgTraceService.log(1, 3, "dbinterp " + dbinterp);
            fgTraceService.log(1, 3, "dbmgmtracejdbc " + dbmgmttracejdbc);
        }

        // Reached only when every setting has been read, so a failed read leaves the flag false.
        properties_readflag = true;
    }


    // Creates dbminconn connections up front
    private static void createConnectionPool()
                   throws java.sql.SQLException,
                   ClassNotFoundException,
                   DBNoConnectionsException {

        // The timing covers the property read as well as the driver load.
        long before_time = System.currentTimeMillis();

        if (!properties_readflag) {
            readProperties() ;
        }

        fgTraceService.log(1, 3, "[Info] : Loading JDBC Driver");
        //load the driver
        Class.forName(dbdriver);
        long after_time = System.currentTimeMillis();
        long avg_time = (after_time -before_time);
        fgTraceService.log(1, 3, "Driver Loading Time: " + avg_time);
        // The first flag is cleared and both lists are created before any connection is opened.
        first = false;
        avail_connections = new Vector();
        inuse_connections = new Vector();

        // enable jdbc tracing if requested

        if (!dbmgmttracejdbc.equals("")) {
           // DriverManager writes its log to the configured file; a failure to open it is only
           // logged.
           try {
               PrintStream ps = new PrintStream(new FileOutputStream(dbmgmttracejdbc));
               DriverManager.setLogStream(ps);
           }
           catch (IOException ioe) {
               fgTraceService.log(1, 3, "Cannot open JDBC trace file " + dbmgmttracejdbc);
           }
        }

        // Opens the minimum number of connections up front; an SQLException here goes straight to
        // the getConnection caller.
        for(int i = 0; i < dbminconn; i++)
        {
            Connection conn = DriverManager.getConnection(dburl, dbuserid, dbpasswd);
            avail_connections.addElement(conn);
            fgTraceService.log(1, 3, "Creating new connection");
        }
        // The count starts at the number of connections just opened.
        connections_requested = dbminconn;
    }

    /**
     * Synchronized on the class, like releaseConnection and purgeConnection, so the shared lists
     * and count change under one lock. With dbminconn 5 and dbmaxconn 20, the first five calls get
     * pooled connections; the sixth, if none were released, opens a new one and raises the count
     * to 6. Once the count reaches 20 with none idle, DBNoConnectionsException is thrown.
     */
    public static synchronized Connection getConnection()
                           throws java.sql.SQLException,
                           ClassNotFoundException,
                           DBNoConnectionsException {
        if (first) {
            createConnectionPool();
        }

        fgTraceService.log(1, 1, "[Info]Connections in use:"+inuse_connections.size());
        fgTraceService.log(1, 1, "[Info]Connections available:"+avail_connections.size());
        Connection conn;
        //
        // no pooled connection available -- make a new one
        //
        if(avail_connections.isEmpty()) {
            // The count is checked against the maximum by equality, before a new connection is
            // opened.
            if (connections_requested == dbmaxconn) {
                fgTraceService.log(1, 3, " Exhausted maxconnections .. ");
                throw new DBNoConnectionsException();
            }
            // make connection (overflow)
            conn = DriverManager.getConnection(dburl, dbuserid, dbpasswd);
            inuse_connections.addElement(conn);
            fgTraceService.log(1, 3, "[Overflow] Creating new connection");

            connections_requested++;
            return conn;
        }


        //
        // there are connections in pool ... so reuse one
        //
        conn = (Connection)avail_connections.elementAt(0);

        // Idle connections are handed out oldest first: element 0 is taken and moved to the in-use
        // list.
        avail_connections.removeElementAt(0);
        inuse_connections.addElement(conn);

        return conn;
    }



    // Return the connection to the pool for later use
    public static synchronized void releaseConnection(Connection conn)
    {
        // The connection goes to the end of the idle list, so it is reused after those already
        // waiting.
        fgTraceService.log(1, 1, "[Info] releaseConnection() being called");
        inuse_connections.removeElement(conn);
        avail_connections.addElement(conn);
    }



    // This function replaces a broken connection.
    public static synchronized void purgeConnection(Connection conn)
    {
        // Drops the connection from the in-use list, closes it, reloads the driver and opens a new
        // one, trying up to three times; a replacement goes to the idle list rather than back to
        // the caller.
        fgTraceService.log(1, 1, "[Info] purgeConnection() being called");
        inuse_connections.removeElement(conn);

        Connection newconn = null;
        int max_retries = 3;

        // The post-decrement means the loop runs at most three times, and the log numbers the
        // attempts 1, 2 and 3.
        while ((newconn == null) && (max_retries-- > 0)) {
            fgTraceService.log(1, 1, "purgeConn attempt #"+(3-max_retries));
            try {
                if (conn != null) {
                    try {
                        conn.close();
                    }
                    catch (java.sql.SQLException closeex) {
                        fgTraceService.log(2, 3,
                            "purgeConn: close problem : " + closeex.getMessage());
                    }
                }
                // Clearing the reference stops later attempts from closing the same connection
                // again.
                conn = null;

                // reload the jdbc driver
                Class.forName(dbdriver);
                newconn = DriverManager.getConnection(dburl, dbuserid, dbpasswd);
            }
            catch(java.lang.ClassNotFoundException cnf) {
                fgTraceService.log(2, 3, "purgeConn: purge problem : " +cnf.getMessage());
                cnf.printStackTrace();
            }
            catch (java.sql.SQLException sqlex) {
                // Logs every exception in the chain that the driver linked through
                // getNextException.
                while (sqlex != null) {
                    fgTraceService.log(2, 3,
                        "purgeConn: purge problem : " + sqlex.getMessage() +
                            ", SQLSTATE= " + sqlex.getSQLState());
                    sqlex.printStackTrace();
                    sqlex = sqlex.getNextException();
                }
                fgTraceService.log(1, 3, "Could not close connection and get replacement");
            }
        }

        if (newconn != null)
            avail_connections.addElement(newconn);
        else {
            // With no replacement, the count drops by one so getConnection may open another
            // connection later.
            connections_requested--;
            fgTraceService.log(1, 3,
            "purgeConn: new connection still failed after 3 retries");
        }
        fgTraceService.log(1, 3, "[Exception] Creating replacement connection");
    }
}
