/*
 * Reads and writes the rows of three security tables: access control lists (ACLs), the entries
 * under each ACL, and the permission-role maps under each entry. Every query is looked up by name
 * in PDQueryDictionary and filled from a Hashtable that one of the private helpers at the bottom
 * builds. Read and direct-write methods open the connection with dbConnect and release it in a
 * finally block. Single-row deletes go through DeleteDBManager instead. After most writes, the
 * cached ACL or ACL entry is refreshed through ACLFactory or ACLEntryFactory so that cached copies
 * follow the database.
 */
package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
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
import java.util.Hashtable;

public class ACL_DBManager extends DBManager
{
  /**
   * Holds the instance built directly in this process. Unlike m_singleton_ref, which may hold a
   * remote proxy, this one is always a real ACL_DBManager.
   */
  static ACL_DBManager m_local_ref     = null;
  static ACL_DBManager m_singleton_ref = null;

  private static TraceService  fgTraceService       = null;
  static
  {
     // The trace service is fetched once, when the class loads, and shared by all instances for
     // the sync log messages.
     fgTraceService = DBManagerTraceService.getTraceService("ACL_DBManager");
  }
  // in-direct cache synchronisation, called post the ACL_DBM operation - explicit
  public void syncCachedACL(String aclname)
  {
     // A sync failure or a missing ACL is swallowed here, so a database change that already ran is
     // not reported to the caller as failed just because the cache refresh failed.
     try
     {
        fgTraceService.log(1,3,"Calling ACLFactory.syncACL for [" + aclname + "]");
        ACLFactory.syncACL(aclname);
     }
     catch (DBSyncException DBSEx) { }
     catch (DBNoSuchElementException DBNSEEx) {}
  }

  public void syncCachedACLEntry(String aclname, String elementname)
  {
    try
    {
      // The entry's cache is refreshed first, and then its parent ACL is refreshed too. Both
      // exceptions are swallowed for the same reason as in syncCachedACL.
      fgTraceService.log(1,3,"Calling ACLEntryFactory.syncACLEntry for [" + aclname + ", " + elementname + "]");
      ACLEntryFactory.syncACLEntry(aclname, elementname);
      syncCachedACL(aclname); // force ACL cache sync.
    }
    catch (DBSyncException DBSEx) {}
    catch (DBNoSuchElementException DBNSEEx) {}
  }

  // singleton getter
  public synchronized static ACL_DBManager instance()
  {
    // Creation is lazy and guarded by the static synchronized method, so at most one shared
    // instance is built. It is a direct object when the management server is local; otherwise it
    // is a proxy to a servlet on that server.
    if ( m_singleton_ref == null )
      if ( isMgmtSrvLocal() ) m_singleton_ref = new ACL_DBManager();
      else
      {
        String server_url = getMgmtSrvURL();
        // The servlet address is the management server URL with the servlet's fully qualified
        // class name appended.
        server_url = server_url + "com.syrerio.xtela.core.objectmodel.security.ACL_DBManagerServlet";

        // On a malformed URL, an unchecked WMIRuntimeException is thrown and m_singleton_ref stays
        // null, so the next call tries again.
        try { m_singleton_ref = (ACL_DBManager)createProxy("security.ACL_DBManagerProxy", server_url); }
        catch (MalformedURLException MURLEx) { throw new WMIRuntimeException(); }
      }

    return m_singleton_ref;
  }

  public synchronized static ACL_DBManager localinstance()
  {
    // Always returns a direct instance, whatever isMgmtSrvLocal says, for callers that must not go
    // through the proxy.
    if ( m_local_ref == null )
      m_local_ref = new ACL_DBManager();
    return (ACL_DBManager)m_local_ref;
  }

  //// ACL
  // READ ACL
  public synchronized ResultSet readACL(String p_aclname) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      // The row is selected by ACL name alone.
      PDQuery q = PDQueryDictionary.locateByName("ACL.read");
      Statement stmt = m_conn.createStatement();
      // The statement is not closed here. It is handed to the ResultPackage along with the result
      // set, so closing it is left to whoever holds the package. dbRelease in the finally block
      // runs on both success and failure.
      rset = stmt.executeQuery(q.format(dbxlator, buildaclNameVal(p_aclname)));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }

  // READ ALL
  public synchronized ResultSet readAllACLs(int filter) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      Statement stmt = m_conn.createStatement();
      PDQuery q;
      // ACL.ALL selects the "nodbmgr" query, ACL.DBMGR selects the "dbmgr" query, and any other
      // filter value falls through to the plain readAll query.
      if (filter == ACL.ALL) q = PDQueryDictionary.locateByName("ACL.readAll.nodbmgr");
      else if (filter == ACL.DBMGR) q = PDQueryDictionary.locateByName("ACL.readAll.dbmgr");
      else q = PDQueryDictionary.locateByName("ACL.readAll");
      // These queries take no parameters, so an empty value table is passed.
      rset = stmt.executeQuery(q.format(dbxlator, buildVals(new Object[0])));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }

  // PERSIST ACL
  public synchronized int persistACL(String p_aclname, String p_servicename) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACL.persist");
      Statement stmt = m_conn.createStatement();
      // The update count from executeUpdate is returned. The statement can be closed right away
      // because nothing else is read from it. No cache sync follows a persist, unlike in
      // updateACL.
      ret = stmt.executeUpdate(q.format(dbxlator, buildACLVals(p_aclname,p_servicename)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    return ret;
  }

  // UPDATE ACL
  public synchronized int updateACL(String p_aclname, String p_servicename) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACL.update");
      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate(q.format(dbxlator, buildACLVals(p_aclname,p_servicename)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    // This line is reached only if the update did not throw. The refresh runs after dbRelease, so
    // the connection is already released when the factory reloads the ACL.
    syncCachedACL(p_aclname);

	return ret;
  }

  // DELETE ACL
  public synchronized void deleteACL(String p_aclname) throws DBDeleteException
  {
    // The key names the column and tags the value as a string, so DeleteDBManager can build the
    // delete for the "ACL" table.
    DBDeleteKey key=new DBDeleteKey();
    key.addElement("aclname",p_aclname, DBDeleteKey.STRING);
    DeleteDBManager.instance().delete("ACL",key);
    // The ACL is dropped from the cache only after the delete succeeds. A DBDeleteException leaves
    // the cached ACL in place.
    ACLFactory.removeACL(p_aclname);
  }

  //// ACLENTRY
  // READ ACLENTRY
  public synchronized ResultSet readACLEntry(String p_aclname, String p_elementname) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACLENTRY.read");
      Statement stmt = m_conn.createStatement();
      // An entry is identified by its ACL name plus its element name.
      rset = stmt.executeQuery(q.format(dbxlator, buildACLEleNameVals(p_aclname,p_elementname)));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }
  // READ ALL ACLENTRIES
  public synchronized ResultSet readAllACL_Entries(String p_aclname) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACLENTRY.readAll");
      Statement stmt = m_conn.createStatement();
      // Every entry under the one ACL is read, keyed only by ACL name.
      rset = stmt.executeQuery(q.format(dbxlator, buildaclNameVal(p_aclname)));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }

  // PERSIST ACLENTRY
  public synchronized int persistACLEntry(String p_aclname, String p_elementname, int p_unauthenticated) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACLENTRY.persist");
      Statement stmt = m_conn.createStatement();
      // The unauthenticated flag goes in as a 32-bit integer value next to the two name keys.
      ret = stmt.executeUpdate(q.format(dbxlator, buildACLEntry(p_aclname, p_elementname, p_unauthenticated)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    // Only the parent ACL is refreshed here, because the new entry is not yet in the entry cache.
    syncCachedACL(p_aclname);

    return ret;
  }
  // UPDATE ACLENTRY
  public synchronized int updateACLEntry(String p_aclname, String p_elementname, int p_unauthenticated) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("ACLENTRY.update");
      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate(q.format(dbxlator, buildACLEntry(p_aclname, p_elementname, p_unauthenticated)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    // Both the entry and, through syncCachedACLEntry, its parent ACL are refreshed.
    syncCachedACLEntry(p_aclname, p_elementname);

    return ret;
  }
  // DELETE ACLENTRY
  public synchronized void deleteACLEntry(String p_aclname, String p_elementname) throws DBDeleteException
  {
    DBDeleteKey key=new DBDeleteKey();
    key.addElement("aclname", p_aclname, DBDeleteKey.STRING);
    key.addElement("elementname", p_elementname, DBDeleteKey.STRING);
    DeleteDBManager.instance().delete("ACLEntry",key);
    // The entry is removed from its cache, and then the parent ACL is refreshed so it no longer
    // lists the deleted entry.
    ACLEntryFactory.removeACLEntry(p_aclname,p_elementname);
    // update parent
    syncCachedACL(p_aclname);
  }

  //// PERMISSION ROLE MAPS
  // READ PERMISSIONROLEMAP
  public synchronized ResultSet readPermissionRoleMap(String p_aclname, String p_elementname, int p_roleid, String p_mgmtsrvid) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("PERMISSIONROLEMAP.read");
      Statement stmt = m_conn.createStatement();
      // A single map row is addressed by ACL name, element name, role id and management server id.
      rset = stmt.executeQuery(q.format(dbxlator, buildPermissionRoleMap(p_aclname,p_elementname,p_roleid,p_mgmtsrvid)));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }
  // READ ALL PERMISSIONROLEMAPS
  public synchronized ResultSet readAllPermissionRoleMaps(String p_aclname, String p_elementname) throws DBSyncException
  {
    dbConnect();
    ResultSet rset;
    ResultPackage ret_rset;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("PERMISSIONROLEMAP.readAll");
      Statement stmt = m_conn.createStatement();
      // All maps of one entry are read, using only the entry's two name keys.
      rset = stmt.executeQuery(q.format(dbxlator, buildACLEleNameVals(p_aclname,p_elementname)));
      ret_rset = new ResultPackage(rset, stmt);
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); throw new DBSyncException(); }
    finally                     { dbRelease(); }

    return ret_rset;
  }
  // PERSIST PERMISSIONROLEMAP
  public synchronized int persistPermissionRoleMap(String p_aclname, String p_elementname, int p_roleid, String p_mgmtsrvid) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("PERMISSIONROLEMAP.persist");
      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate(q.format(dbxlator, buildPermissionRoleMap(p_aclname,p_elementname,p_roleid,p_mgmtsrvid)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    // A new map changes its owning entry, so that entry is refreshed, and the ACL with it.
    syncCachedACLEntry(p_aclname, p_elementname);

	return ret;
  }

  // UPDATE PERMISSIONROLEMAP
  public synchronized int updatePermissionRoleMap(String p_aclname, String p_elementname, int p_roleid, String p_mgmtsrvid) throws DBPersistException
  {
    dbConnect();
    int ret;
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("PERMISSIONROLEMAP.update");
      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate(q.format(dbxlator, buildPermissionRoleMap(p_aclname,p_elementname,p_roleid,p_mgmtsrvid)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBPersistException(); }
    finally                     { dbRelease(); }

    syncCachedACLEntry(p_aclname, p_elementname);

    return ret;
  }

  // DELETE PERMISSIONROLEMAP
  public synchronized void deletePermissionRoleMap(String p_aclname, String p_elementname, int p_roleid, String p_mgmtsrvid) throws DBDeleteException
  {
    DBDeleteKey key=new DBDeleteKey();
    key.addElement("aclname", p_aclname, DBDeleteKey.STRING);
    key.addElement("elementname", p_elementname, DBDeleteKey.STRING);
    // The role id is written as a decimal string but tagged NUMBER. For example, a roleid of 7 is
    // passed as "7" with DBDeleteKey.NUMBER.
    key.addElement("roleid", (new Integer(p_roleid)).toString(), DBDeleteKey.NUMBER);
    key.addElement("mgmtsrvid", p_mgmtsrvid, DBDeleteKey.STRING);
    DeleteDBManager.instance().delete("PermissionRoleMap",key);
    // sync cached parent
    syncCachedACLEntry(p_aclname, p_elementname);
  }
  // DELETEALL  PERMISSIONROLEMAPs
  public synchronized void deleteAllACLEntryPermissionRoleMaps(String p_aclname, String p_elementname) throws DBDeleteException
  {
    // Unlike the single-map delete, this method runs a named query on its own connection. A
    // SQLException is mapped to DBDeleteException, so callers see the same exception type as from
    // DeleteDBManager.
    dbConnect();
    try
    {
      PDQuery q = PDQueryDictionary.locateByName("PERMISSIONROLEMAP.deleteAll");
      Statement stmt = m_conn.createStatement();
      stmt.executeUpdate(q.format(dbxlator, buildACLEleNameVals(p_aclname,p_elementname)));
      stmt.close();
    }
    catch (SQLException SQL_Ex) { setExceptionStatus(); SQL_Ex.printStackTrace(); throw new DBDeleteException(); }
    finally                     { dbRelease(); }

    // Runs only after a successful delete, so the cached entry drops every map it held.
    syncCachedACLEntry(p_aclname, p_elementname);
  }
////commons
  private Hashtable buildaclNameVal(String aclname)
  {
    // Each helper wraps its arguments with PDVarChar or PDInt32. The keys must match the
    // placeholder names in the named queries that q.format fills.
    Hashtable vals = new Hashtable(1);
    vals.put("aclname", PDVarChar.toValue(aclname));
    return vals;
  }
  private Hashtable buildDBMgrVal(String DBMgrname)
  {
	  Hashtable vals = new Hashtable(1);
	  // Holds a single database-manager name under the key "dbmgrname".
	  vals.put("dbmgrname", PDVarChar.toValue(DBMgrname));
	  return vals;
  }
  private Hashtable buildACLVals(String aclname, String servicename)
  {
    Hashtable vals = new Hashtable(2);
    // Used by both persistACL and updateACL, so both named queries take the same two keys.
    vals.put("aclname", PDVarChar.toValue(aclname));
    vals.put("servicename", PDVarChar.toValue(servicename));
    return vals;
  }
  private Hashtable buildACLEleNameVals(String aclname, String elementname)
  {
    Hashtable vals = new Hashtable(2);
    vals.put("aclname", PDVarChar.toValue(aclname));
    vals.put("elementname", PDVarChar.toValue(elementname));
    return vals;
  }
  private Hashtable buildACLEntry(String aclname, String elementname, int unauthenticated)
  {
     // The initial capacity is only a sizing hint; the Hashtable grows to hold all three values.
     Hashtable vals = new Hashtable(2);
     vals.put("aclname", PDVarChar.toValue(aclname));
     vals.put("elementname", PDVarChar.toValue(elementname));
     vals.put("unauthenticated", PDInt32.toValue(unauthenticated));
     return vals;
  }
  private Hashtable buildPermissionRoleMap(String aclname, String elementname, int roleid, String mgmtsrvid)
  {
    Hashtable vals = new Hashtable(2);
    vals.put("aclname", PDVarChar.toValue(aclname));
    vals.put("elementname", PDVarChar.toValue(elementname));
    // These keys are spelled "roleID" and "mgmtsrvID", differing in case from the "roleid" and
    // "mgmtsrvid" column names used in the delete key. Any query template that uses this table
    // must use these exact spellings.
    vals.put("roleID", PDInt32.toValue(roleid));
    vals.put("mgmtsrvID", PDVarChar.toValue(mgmtsrvid));
    return vals;
  }
}
