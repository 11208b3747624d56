/*
 * Keeps one management-server record in memory: nine fields that mirror a nine-column database
 * row, plus two flags for whether the row exists and whether the fields still match it. sync
 * overwrites the fields from the row with the same ID. persist updates an existing row or inserts
 * a new one; after an insert it registers the object with MgmtServerFactory and persists
 * per-server copies of the predefined local roles. delete removes the row and the object's cache
 * entries. The static lookups build objects through MgmtServerFactory.createMgmtServerNoSync, so
 * each ID maps to one shared object. They also cache objects in a second table keyed by domain
 * name. pingServer checks that a server URL answers over HTTP with ALIVE.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.security.ROLE;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;
import com.syrerio.xtela.core.util.TraceSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MgmtServer
    extends PrincipalResource
{

    /**
     * Adds nothing to TraceSwitches beyond a no-argument constructor.
     */
    private class FilterTrace extends TraceSwitches
    {
	FilterTrace() {
	    super();
	}
    }

    // pointer to local mgmtserver instance
    private static MgmtServer m_localMgmtServer = null;
    /**
     * Keyed by admin domain name, separate from the factory's ID-keyed cache; filled by
     * getLocalMgmtServer, getMgmtServer and getAllMgmtServers, and pruned by delete.
     */
    private static Hashtable m_mgmtservercache  = new Hashtable();

    // member data
    private String m_mgmtsrvID;
    private String m_admindomain_name;
    private String m_descr;
    private int m_local_foreign_flag; 
    private String m_mgmtsrv_url;
    private long m_creds_lifetime; 
    private String m_default_protocol; 
    private String m_password;
    private int m_certificateID;
     
    // To track sync status
    private boolean m_insync_withdb;
    /**
     * persist skips all database work while m_insync_withdb is true, and every setter clears it;
     * m_exists_indb makes persist choose update over insert.
     */
    private boolean m_exists_indb;
     
    private MgmtServer_DBManager m_MgmtServer_DBManager;

    // Numeric values for local_foreign_flag
    public static int LOCAL = 0;
    public static int FOREIGN = 1;

    public static String HTTP = "http";
    public static String HTTPS = "https";

    public static String DB2 = "DB2";
    public static String ORACLE7 = "Oracle7";
    public static String ORACLE8 = "Oracle8";


    /**
     * Although an instance method, it resets only static state: the next getLocalMgmtServer call
     * rereads the database, and domain lookups miss until refilled. The factory's ID cache is
     * untouched, so rereads get the same objects back and overwrite their fields.
     */
    public void invalidateCache(){
        m_localMgmtServer = null;

        // Replace the cache
        m_mgmtservercache = new Hashtable();
    }

    public void DBG_println() {
	System.out.println("[MgmtServer]");
	System.out.println("mgmtsrvID: " + m_mgmtsrvID);
	System.out.println("admindomain_name: " + m_admindomain_name);
	System.out.println("descr: " + m_descr);
	System.out.println("local_foreign_flag: " + m_local_foreign_flag);
	System.out.println("mgmtsrv_url: " + m_mgmtsrv_url);
	System.out.println("creds_lifetime: " + m_creds_lifetime);
	System.out.println("default_protocol: " + m_default_protocol);
	// The password is masked; only whether it is null shows.
	System.out.println("password: " + (m_password == null ? "null" : "****"));
	System.out.println("certificateID: " + m_certificateID);
    }

    public String toString() {
	return m_admindomain_name;
    }

    /**
     * m_exists_indb starts false, so the first persist inserts the row and adds the default local
     * roles.
     */
    public MgmtServer(String mgmtsrvID, String admindomain_name, String descr,
		      int local_foreign_flag, String mgmtsrv_url, 
		      long creds_lifetime, String default_protocol, 
		      String password, int certificateID) 
    {
	m_mgmtsrvID = mgmtsrvID;
	m_admindomain_name = admindomain_name;
	m_descr = descr;
	m_local_foreign_flag = local_foreign_flag;
	m_mgmtsrv_url = mgmtsrv_url;
	m_creds_lifetime = creds_lifetime;
	m_default_protocol = default_protocol;
	m_password = password;
	m_certificateID = certificateID;
	m_insync_withdb = false;
	m_exists_indb = false;
	m_MgmtServer_DBManager = MgmtServer_DBManager.instance();
    }

    /**
     * Fields hold placeholders and m_exists_indb is true, so a persist made before sync or the
     * setters would update the row with these empty values.
     */
    public MgmtServer(String mgmtsrvID) 
    {
	m_mgmtsrvID = mgmtsrvID;
	// dummy values
	m_admindomain_name = "";
	m_descr = "";
	m_local_foreign_flag = 0;
	m_mgmtsrv_url = "";
	m_creds_lifetime = 0L;
	m_default_protocol = "";
	m_password = "";
	m_certificateID = 0;

	m_insync_withdb = false;
	m_exists_indb = true;
	m_MgmtServer_DBManager = MgmtServer_DBManager.instance();
    }

    public String getResourceID() {
	return m_mgmtsrvID;
    }


    /**
     * For MgmtServer resources return NONE since it is
     * a global preassigned resource ID (see Resource)
     */
    public String getResourceSrvID() {
	return (new String("NONE"));
    }

    public String getResourceType() {
	return Resource.MGMTSERVER;
    }

    public String getAdminDomainName() throws DBSyncException {
	return m_admindomain_name;
    }

    public String getMgmtsrvID() {
	return m_mgmtsrvID;
    }

    public String getAdmindomain_name() {
	return m_admindomain_name;
    }

    /**
     * Each setter below clears m_insync_withdb so the next persist writes the change.
     */
    public void setAdmindomain_name(String admindomain_name) {
	m_admindomain_name = admindomain_name;
	m_insync_withdb = false;
    }

    public String getDescr() {
	return m_descr;
    }

    public void setDescr(String descr) {
	m_descr = descr;
	m_insync_withdb = false;
    }

    public int getLocal_foreign_flag() {
	return m_local_foreign_flag;
    }

    public void setLocal_foreign_flag(int local_foreign_flag) {
	m_local_foreign_flag = local_foreign_flag;
	m_insync_withdb = false;
    }

    public String getMgmtsrv_url() {
	return m_mgmtsrv_url;
    }

    public void setMgmtsrv_url(String mgmtsrv_url) {
	m_mgmtsrv_url = mgmtsrv_url;
	m_insync_withdb = false;
    }

    public long getCreds_lifetime() {
	return m_creds_lifetime;
    }

    public void setCreds_lifetime(long creds_lifetime) {
	m_creds_lifetime = creds_lifetime;
	m_insync_withdb = false;
    }

    public String getDefault_protocol() {
	return m_default_protocol;
    }

    public void setDefault_protocol(String default_protocol) {
	m_default_protocol = default_protocol;
	m_insync_withdb = false;
    }

    public String getPassword() {
	return m_password;
    }

    public void setPassword(String password) {
	m_password = password;
	m_insync_withdb = false;
    }

    public int getCertificateID() {
	return m_certificateID;
    }

    public void setCertificateID(int certificateID) {
	m_certificateID = certificateID;
	m_insync_withdb = false;
    }

    boolean get_exists_indb()
    {
	return m_exists_indb;
    }

    void set_exists_indb(boolean flag)
    {
	m_exists_indb = flag;
    }

    boolean get_insync_withdb()
    {
	return m_insync_withdb;
    }

    void set_insync_withdb(boolean flag)
    {
	m_insync_withdb = flag;
    }

    /**
     * Reloads every field from the row with m_mgmtsrvID, and only on success marks the object as
     * existing and in sync; always returns true and signals failure only through exceptions.
     */
    public boolean sync()
	throws DBSyncException, DBNoSuchElementException
    {
	ResultSet rset = null;
	try {
	    rset = m_MgmtServer_DBManager.readMgmtServer(m_mgmtsrvID);
	    
	    // Assuming at most one tuple is read in, not doing a "while"
	    if (rset.next()) {
		// Column order 1..9 matches the field order in the constructor, persist and the static
		// readers.
		m_mgmtsrvID =              rset.getString(1);
		m_admindomain_name =       rset.getString(2);
		m_descr =                  rset.getString(3);
		m_local_foreign_flag =     rset.getInt(4);
		m_mgmtsrv_url =            rset.getString(5);
		m_creds_lifetime =         rset.getLong(6);
		m_default_protocol =       rset.getString(7);
		m_password =               rset.getString(8);
		m_certificateID =          rset.getInt(9);
	    }
	    else {
		// Thrown before the flags are touched, so the object keeps its earlier state.
		throw new DBNoSuchElementException();
	    }

	}
	catch(SQLException e) {
	    throw new DBSyncException();
	}
	finally {
	    try {
		// A SQLException from close replaces any exception already propagating from the try block.
		if (rset != null)
		    rset.close();
	    }
	    catch(SQLException e) {
		throw new DBSyncException();
	    }
	}
	// Exists in DB since we read it from DB
	m_exists_indb = true;
	m_insync_withdb = true;
	return true;
    }

    /**
     * Does nothing while in sync; otherwise updates when the row exists and inserts when it does
     * not, then marks the object in sync.
     */
    public void persist() throws DBPersistException
    {
	
	// If sync, no need to DB
	if (m_insync_withdb) return;

	// It could be out of sync but exists in db
	if (m_exists_indb) {
	    // Need to update
	    m_MgmtServer_DBManager.updateMgmtServer(m_mgmtsrvID, m_admindomain_name, m_descr,
						    m_local_foreign_flag, m_mgmtsrv_url, m_creds_lifetime,
						    m_default_protocol, m_password, m_certificateID);
	}
	else {
	    // Need to persist
	    m_MgmtServer_DBManager.persistMgmtServer(m_mgmtsrvID, m_admindomain_name, m_descr,
						     m_local_foreign_flag, m_mgmtsrv_url, m_creds_lifetime,
						     m_default_protocol, m_password, m_certificateID);
	    // Set before the role step, so if persisting a role throws, the next persist updates
	    // instead of inserting again; m_insync_withdb stays false in that case.
	    m_exists_indb = true;
	    // Makes MgmtServerFactory.createMgmtServer return this object for its ID without a
	    // database read.
	    MgmtServerFactory.instance().cacheReference(this);

	    // add default set of local roles
	    addDefaultLocalRoles();
	}
	m_insync_withdb = true;
    }

    /**
     * Removes the row first; if deleteMgmtServer throws, both caches and the flags stay unchanged.
     */
    public void delete()
	throws DBDeleteException
    {
	    
	m_MgmtServer_DBManager.deleteMgmtServer(m_mgmtsrvID);
	// The domain cache is keyed by the current domain name, so the entry is found only under the
	// name it holds now.
	m_mgmtservercache.remove(m_admindomain_name);
	m_exists_indb = false;
	m_insync_withdb = false;
	MgmtServerFactory.instance().removeReference(this);
    }

    /******************************** Static Methods *****************************/

    public static String getLocalDBInterp() {
	String dbinterp = MgmtServer_DBManager.instance().readDBInterp();
	return dbinterp;
    }
    

    /**
     * Memoized in a static field: once loaded, later calls return the same object without
     * rereading until invalidateCache. Missing row or SQL failure throws and leaves the field
     * unset.
     */
    public static MgmtServer getLocalMgmtServer()
	throws DBSyncException, DBNoSuchElementException
    {
	if (m_localMgmtServer != null)
	    return m_localMgmtServer;

	ResultSet rset = null;
	try {
	    rset = MgmtServer_DBManager.instance().readLocalMgmtServer();
	    
	    // Assuming at most one tuple is read in
	    if (rset.next()) {
		// The factory may hand back an object already cached for this ID; its fields are
		// overwritten here.
		m_localMgmtServer = MgmtServerFactory.createMgmtServerNoSync(rset.getString(1));
		String localdomain =   rset.getString(2);
		// These setters clear m_insync_withdb, while the ID-only constructor set m_exists_indb, so
		// the result counts as existing but out of sync and a persist would rewrite the row with
		// the same values.
		m_localMgmtServer.setAdmindomain_name(localdomain);
		m_localMgmtServer.setDescr(rset.getString(3));
		m_localMgmtServer.setLocal_foreign_flag(rset.getInt(4));
		m_localMgmtServer.setMgmtsrv_url(rset.getString(5));
		m_localMgmtServer.setCreds_lifetime(rset.getLong(6));
		m_localMgmtServer.setDefault_protocol(rset.getString(7));
		m_localMgmtServer.setPassword(rset.getString(8));
		m_localMgmtServer.setCertificateID(rset.getInt(9));
		// Caching under the domain name makes getMgmtServer(localdomain) return this same object.
		m_mgmtservercache.put(localdomain, m_localMgmtServer);
	    }
	    else {
		// this should never happen!!
		throw new DBNoSuchElementException();
	    }

	}
	catch(SQLException e) {
	    throw new DBSyncException();
	}
	finally {
	    try {
		if (rset != null)
		    rset.close();
	    }
	    catch(SQLException e) {
		throw new DBSyncException();
	    }
	}
	return  m_localMgmtServer;
    }

    /**
     * getLocalMgmtServer either returns an object or throws, so the result is the local server's
     * ID.
     */
    public static String getLocalmgmtsrvID()
	throws DBSyncException, DBNoSuchElementException
    {
	String id = null;
	MgmtServer mgmtserver = MgmtServer.getLocalMgmtServer();
	if (mgmtserver != null)
	    id = mgmtserver.getResourceID();
	
	return id;
    }


    /**
     * Not cached: every call reads the database, and a missing ID throws DBNoSuchElementException.
     */
    public static String getDomainName(String mgmtsrvid)
	throws DBSyncException, DBNoSuchElementException
    {
	ResultSet rset = null;
	String domainname = null;
	try {
	    rset = MgmtServer_DBManager.instance().readDomainName(mgmtsrvid);
	    
	    // Assuming at most one tuple is read in
	    if (rset.next()) {
		domainname =   rset.getString(1);
	    }
	    else {
		// this should never happen!!
		throw new DBNoSuchElementException();
	    }

	}
	catch(SQLException e) {
	    throw new DBSyncException();
	}
	finally {
	    try {
		if (rset != null)
		    rset.close();
	    }
	    catch(SQLException e) {
		throw new DBSyncException();
	    }
	}
	return domainname;
    }

    /**
     * Returns the cached object on a hit, even if its fields are stale; on a miss reads one row,
     * builds it like getLocalMgmtServer does (existing, not in sync) and caches it.
     */
    public static MgmtServer getMgmtServer(String admindomain_name)
	throws DBSyncException, DBNoSuchElementException
    {
	// If it's in the cache, great!
	MgmtServer mgmtserver = (MgmtServer ) (m_mgmtservercache.get(admindomain_name));
	if (mgmtserver != null)
	    return mgmtserver;

	// If not in cache, lets read
	ResultSet rset = null;
	try {
	    rset = MgmtServer_DBManager.instance().readMgmtServerforDomain(admindomain_name);
	    
	    // Assuming at most one tuple is read in
	    if (rset.next()) {
		mgmtserver = MgmtServerFactory.createMgmtServerNoSync(rset.getString(1));
		mgmtserver.setAdmindomain_name(rset.getString(2));
		mgmtserver.setDescr(rset.getString(3));
		mgmtserver.setLocal_foreign_flag(rset.getInt(4));
		mgmtserver.setMgmtsrv_url(rset.getString(5));
		mgmtserver.setCreds_lifetime(rset.getLong(6));
		mgmtserver.setDefault_protocol(rset.getString(7));
		mgmtserver.setPassword(rset.getString(8));
		mgmtserver.setCertificateID(rset.getInt(9));
		// Cached under the requested name rather than the name read from column 2.
		m_mgmtservercache.put(admindomain_name, mgmtserver);
	    }
	    else {
		// this should never happen!!
		throw new DBNoSuchElementException();
	    }
	}
	catch(SQLException e) {
	    throw new DBSyncException();
	}
	finally {
	    try {
		if (rset != null)
		    rset.close();
	    }
	    catch(SQLException e) {
		throw new DBSyncException();
	    }
	}
	return  mgmtserver;
    }

    /**
     * Reads every row, reusing cached objects by domain name and refreshing all their fields, and
     * returns them in row order; an empty table gives an empty Vector.
     */
    public static Vector getAllMgmtServers()
       throws  DBSyncException, DBNoSuchElementException
    {
 	Vector mgmtserver_vect = new Vector();
	ResultSet rset = null;
	try {
	    rset = MgmtServer_DBManager.instance().readAllMgmtServers();
	    
	    while (rset.next()) {
		String mgmtsrvid = rset.getString(1);
		String admindomain_name = rset.getString(2);
		// Reuse the cached object if there is one
		MgmtServer mgmtserver = (MgmtServer ) (m_mgmtservercache.get(admindomain_name));
		// A new object gets its domain name here; a cached one already has it as its key, so only
		// columns 3 to 9 are copied below.
		if (mgmtserver == null) {
		    // If not in cache lets create
		    mgmtserver = MgmtServerFactory.createMgmtServerNoSync(mgmtsrvid);
		    mgmtserver.setAdmindomain_name(admindomain_name);
		    m_mgmtservercache.put(admindomain_name, mgmtserver);
		}
		
		mgmtserver.setDescr(rset.getString(3));
		mgmtserver.setLocal_foreign_flag(rset.getInt(4));
		mgmtserver.setMgmtsrv_url(rset.getString(5));
		mgmtserver.setCreds_lifetime(rset.getLong(6));
		mgmtserver.setDefault_protocol(rset.getString(7));
		mgmtserver.setPassword(rset.getString(8));
		mgmtserver.setCertificateID(rset.getInt(9));
		// Set after the setters, which had cleared the sync flag, because these values were just
		// read from the table.
		mgmtserver.set_exists_indb(true);
		mgmtserver.set_insync_withdb(true);
		mgmtserver_vect.addElement(mgmtserver);
	    }
	}
	catch(SQLException e) {
	    throw new DBSyncException();
	}
	finally {
	    try {
		if (rset != null)
		    rset.close();
	    }
	    catch(SQLException e) {
		throw new DBSyncException();
	    }
	}
	return mgmtserver_vect;
    }

    // Add default set of local roles
    private void addDefaultLocalRoles() 
	throws DBPersistException
    {
	// Persists a clone of each predefined local role under this server's ID. An enumeration
	// failure becomes DBPersistException; a role that fails to persist stops the loop and leaves
	// earlier roles stored.
	try {
	    Enumeration allPredefinedLocalRoles = ROLE.getAllPredefinedLocalRoles();
	    ROLE r;
	    while(allPredefinedLocalRoles.hasMoreElements()) {
		r = (ROLE)allPredefinedLocalRoles.nextElement();
		r.clone(m_mgmtsrvID).persist();
	    }
	}
	catch(DBEnumerateException e) {
	    throw new DBPersistException();
	}
    }

    // Remove default set of roles
    private void removeDefaultRoles() 
	throws DBDeleteException
    {
	try {
	    // Deletes each predefined role held under this server's ID, stopping at the first failure;
	    // an enumeration failure becomes DBDeleteException.
	    Enumeration allPredefinedRoles = ROLE.getAllPredefinedRoles(m_mgmtsrvID);
	    ROLE r;
	    while(allPredefinedRoles.hasMoreElements()) {
		r = (ROLE)allPredefinedRoles.nextElement();
		r.delete();
	    }
	}
	catch(DBEnumerateException e) {
	    throw new DBDeleteException();
	}
    }

    /******************************** Static Trace *******************************/

    private static TraceService fgTraceService = null;

    static {
	// Runs at class load, so fgTraceService is set before any pingServer call.
	fgTraceService = Trace.getTraceService("resources","Ping","MgmtServer");
	
	fgTraceService.log(1,1,"trace loaded");
	
    }

    /**
     * Pings the server at the given URL and returns true if it is alive
     * and false if unreachable.
     *
     * @param mgmtsrvurl The Server to ping.
     *
     * @return Whether or not the given server is reachable.
     */
    public static boolean pingServer(String mgmtsrvurl)
    {
	// Returns false on any IOException or a response without ALIVE, true otherwise; nothing is
	// cached, so each call opens a new connection.
	fgTraceService.log(2,2, "entering pingServer");

	String server_response = new String("");

	try {
	    // A badly configured address just ends up as an IOException
	    fgTraceService.log(1,2,"Attempting connection to " + 
			    mgmtsrvurl);
	    URL receiverURL = 
		new URL (mgmtsrvurl + "CrossSiteServlet");
	    HttpURLConnection uc = null;
	    // The cast holds for http and https URLs, whose connections are HttpURLConnection.
	    uc = (HttpURLConnection) receiverURL.openConnection();
	    fgTraceService.log(1,1,"Got connection to " + mgmtsrvurl);
	    
	    // Ok, now read in whatever he has to say, it should be the
	    // word ALIVE no matter what we are attempting to lookup
	    
	    BufferedReader theHTML =
		new BufferedReader
		    (new InputStreamReader(uc.getInputStream()));
	    
	    if (uc == null) {
		fgTraceService.log(2,3,"Exiting because read nothing from server");
		return false;
	    }
	    
	    // This will hold each line read in, concatentated into the
	    // server_response variable
	    String thisLine = null;
	    
	    while ((thisLine = theHTML.readLine()) != null) {
		// Lines are joined with no separator, so a response of "AL" then "IVE" on separate lines
		// still contains ALIVE.
		server_response += thisLine;
	    }
	    // Something came back from the servlet; it must contain
	    // the word ALIVE somewhere

	    int alive_index = -1;
	    alive_index = server_response.indexOf("ALIVE");
	    if (alive_index == -1) {
		// This is just a check to make sure someone isn't trying
		// to set up a connection to a web server that happens to
		// be on a configured server/port pair
		fgTraceService.log(1,2," Unexpected server response, " +
				   server_response);
		return false;
	    }
	}  catch (IOException e) {
	    // Covers a malformed URL, a refused connection and an HTTP error status raised by
	    // getInputStream.
	    fgTraceService.log(2,3,"Caught IOException: " + e.getMessage());
	    return false;
	}
	
	/* Tell everybody it worked! */
	fgTraceService.log(2,2,"exiting pingServer");
	return true;
    }

};
