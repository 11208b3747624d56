package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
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
import java.util.Hashtable;

public class ROLE_DBManager extends DBManager
{
  static ROLE_DBManager m_local_ref = null;

  static ROLE_DBManager m_singleton_ref = null;

  private static TraceService fgTraceService = null;

  static
  {
    fgTraceService = DBManagerTraceService.getTraceService( "ROLE_DBManager" );
  }

  /**
   * This method determines whether we should run the local operation or a remote operation. It will then create (if
   * necesary) the appropriate singleton instance.
   * 
   * @return ROLE_DBManager
   */
  public static synchronized ROLE_DBManager instance()
  {

    if ( m_singleton_ref == null )
    {
      if ( DBManager.isMgmtSrvLocal() )
      {
        m_singleton_ref = new ROLE_DBManager();
      }
      else
      {
        String server_url = new StringBuffer( String.valueOf( DBManager.getMgmtSrvURL() ) ).append(
            "com.syrerio.xtela.core.objectmodel.security.ROLE_DBManagerServlet" ).toString();
        try
        {
          m_singleton_ref = (ROLE_DBManager) DBManager.createProxy( "security.ROLE_DBManagerProxy", server_url );
        }
        catch ( MalformedURLException e )
        {
          throw new WMIRuntimeException();
        }
      }
    }
    return m_singleton_ref;
  }

  /**
   * This method forces the local operation to be run. It will create (if necesary) the instance in the member
   * "m_local_ref".
   * 
   * @return ROLE_DBManager
   */
  public static synchronized ROLE_DBManager localinstance()
  {

    if ( m_local_ref == null )
    {
      m_local_ref = new ROLE_DBManager();
    }
    return m_local_ref;
  }

  /**
   * This method returns a ResultSet when passed in the pk. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_mgmtsrvid
   *          String
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readROLE( int p_roleid, String p_mgmtsrvid ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();

    ResultPackage ret_rset;
    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "ROLE.read" );

      Object[] bvs =
      { "mgmtsrvID", PDVarChar.toValue( p_mgmtsrvid ), "roleID", PDInt32.toValue( p_roleid ) };

      // need to build Vals to match the query here.
      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, DBManager.buildVals( bvs ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  /**
   * This method is used to persist a ROLE obejct. A roleid of 0 is replaced by the next value of the "roleid"
   * sequence. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_mgmtsrvid
   *          String
   * @param p_rolename
   *          String
   * @param p_description
   *          String
   * @param p_role_type
   *          int
   * @return int
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized int persistROLE( int p_roleid, String p_mgmtsrvid, String p_rolename, String p_description,
      int p_role_type ) throws DBPersistException
  {
    // Get a db connection
    dbConnect();

    try
    {

      if ( p_roleid == 0 )
      {
        p_roleid = (int) ( Sequence_DBManager.localinstance().nextval( "roleid" ) );
      }

      // See if the query is in the dictionary

      PDQuery q = PDQueryDictionary.locateByName( "ROLE.persist" );

      Statement stmt = m_conn.createStatement();
      stmt.executeUpdate( q.format( dbxlator, buildROLEVals( p_roleid, p_mgmtsrvid, p_rolename, p_description,
          p_role_type ) ) );
      stmt.close();

    } catch ( SQLException e )
    {
      setExceptionStatus();
      e.printStackTrace();
      throw new DBPersistException();
    } finally
    {
      dbRelease();
    }
    return p_roleid;
  }

  /**
   * This method updates a Role obejct. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_mgmtsrvid
   *          String
   * @param p_rolename
   *          String
   * @param p_description
   *          String
   * @param p_role_type
   *          int
   * @return int
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized int updateROLE( int p_roleid, String p_mgmtsrvid, String p_rolename, String p_description,
      int p_role_type ) throws DBPersistException
  {
    // Get a db connection
    int ret;

    dbConnect();

    try
    {

      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "ROLE.update" );

      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate( q.format( dbxlator, buildROLEVals( p_roleid, p_mgmtsrvid, p_rolename, p_description,
          p_role_type ) ) );

      stmt.close();
    } catch ( SQLException e )
    {
      setExceptionStatus();
      e.printStackTrace();
      throw new DBPersistException();
    } finally
    {
      dbRelease();

    }
    return ret;

  }

  /**
   * This method is used to delete a Role row. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_mgmtsrvid
   *          String
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized void deleteROLE( int p_roleid, String p_mgmtsrvid ) throws DBDeleteException
  {

    // Create new DBDeleteKey and add elements to it
    DBDeleteKey key = new DBDeleteKey();
    key.addElement( "roleid", new Integer( p_roleid ).toString(), DBDeleteKey.NUMBER );
    key.addElement( "mgmtsrvid", p_mgmtsrvid, DBDeleteKey.STRING );
    DeleteDBManager.instance().delete( "Role", key );
  }

  /**
   * This method returns a ResultSet when passed in the pk. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_rolemgmtsrvid
   *          String
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readPrincipalRoleMap( int p_roleid, String p_rolemgmtsrvid, String p_resourceid,
      String p_mgmtsrvid, String p_resourcetype ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();

    ResultPackage ret_rset;

    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.read" );

      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildPrincipalRoleMapVals( p_roleid, p_rolemgmtsrvid,
          p_resourceid, p_mgmtsrvid, p_resourcetype ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  /**
   * This method is used to persist a PrinicpalRoleMap obejct. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_rolemgmtsrvid
   *          String
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @return int
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized int persistPrincipalRoleMap( int p_roleid, String p_rolemgmtsrvid, String p_resourceid,
      String p_mgmtsrvid, String p_resourcetype ) throws DBPersistException
  {
    // Get a db connection
    int ret;

    dbConnect();

    try
    {

      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.persist" );

      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate( q.format( dbxlator, buildPrincipalRoleMapVals( p_roleid, p_rolemgmtsrvid, p_resourceid,
          p_mgmtsrvid, p_resourcetype ) ) );
      stmt.close();

    } catch ( SQLException e )
    {
      setExceptionStatus();
      e.printStackTrace();
      throw new DBPersistException();
    } finally
    {
      dbRelease();

    }
    return ret;
  }

  /**
   * This method updates a PrincipalRoleMap obejct. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_rolemgmtsrvid
   *          String
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @return int
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized int updatePrincipalRoleMap( int p_roleid, String p_rolemgmtsrvid, String p_resourceid,
      String p_mgmtsrvid, String p_resourcetype ) throws DBPersistException
  {
    // Get a db connection
    int ret;

    dbConnect();

    try
    {

      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.update" );

      Statement stmt = m_conn.createStatement();
      ret = stmt.executeUpdate( q.format( dbxlator, buildPrincipalRoleMapVals( p_roleid, p_rolemgmtsrvid, p_resourceid,
          p_mgmtsrvid, p_resourcetype ) ) );
      stmt.close();

    } catch ( SQLException e )
    {
      setExceptionStatus();
      e.printStackTrace();
      throw new DBPersistException();
    } finally
    {
      dbRelease();

    }
    return ret;
  }

  /**
   * This method is used to delete a PrincipalRoleMap row. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @param p_rolemgmtsrvid
   *          String
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized void deletePrincipalRoleMap( int p_roleid, String p_rolemgmtsrvid, String p_resourceid,
      String p_mgmtsrvid, String p_resourcetype ) throws DBDeleteException
  {
    // Create new DBDeleteKey and add elements to it
    DBDeleteKey key = new DBDeleteKey();
    key.addElement( "roleid", new Integer( p_roleid ).toString(), DBDeleteKey.NUMBER );
    key.addElement( "rolemgmtsrvid", p_rolemgmtsrvid, DBDeleteKey.STRING );
    key.addElement( "resourceid", p_resourceid, DBDeleteKey.STRING );
    key.addElement( "mgmtsrvid", p_mgmtsrvid, DBDeleteKey.STRING );
    key.addElement( "resourcetype", p_resourcetype, DBDeleteKey.STRING );
    DeleteDBManager.instance().delete( "PrincipalRoleMap", key );
  }

  /**
   * This method is used to delete all PrincipalRoleMap rows of a resource. NOTE: this method can be called remotely.
   * 
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
   *              Thrown if a problem was encountered working with the datastore
   */

  public synchronized void deleteAllPrincipalRoleMapsforResource( String p_resourceid, String p_mgmtsrvid,
      String p_resourcetype ) throws DBDeleteException
  {

    dbConnect();
    Statement stmt;

    try
    {
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.deleteAll" );

      stmt = m_conn.createStatement();
      stmt.executeUpdate( q.format( dbxlator, buildResourceVals( p_resourceid, p_mgmtsrvid, p_resourcetype ) ) );
      stmt.close();
    } catch ( SQLException e )
    {
      setExceptionStatus();
      e.printStackTrace();
      throw new DBDeleteException();
    } finally
    {
      dbRelease();
    }
  }

  /**
   * This method returns a ResultSet of all PrincipalRoleMaps of a role. NOTE: this method can be called remotely.
   * 
   * @param p_roleid
   *          int
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readAllPrincipalRoleMaps( int p_roleid ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();

    ResultPackage ret_rset;
    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.readAllMaps" );

      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildRoleIDVal( p_roleid ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  /**
   * This method returns a ResultSet of all roles mapped to a resource. NOTE: this method can be called remotely.
   * 
   * @param p_resourceid
   *          String
   * @param p_mgmtsrvid
   *          String
   * @param p_resourcetype
   *          String
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readAllRolesForPrincipalResource( String p_resourceid, String p_mgmtsrvid,
      String p_resourcetype ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();

    ResultPackage ret_rset;
    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "PRINCIPALROLEMAP.readAllRoles" );

      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildResourceVals( p_resourceid, p_mgmtsrvid,
          p_resourcetype ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  /**
   * This method returns a ResultSet of all predefined roles of a management server. NOTE: this method can be called
   * remotely.
   * 
   * @param p_mgmtsrvid
   *          String
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readAllPredefinedRoles( String p_mgmtsrvid ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();
    ResultPackage ret_rset;
    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "ROLE.readAllPredefined" );

      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildSrvRoleVal( p_mgmtsrvid, ROLE.PREDEFINED ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  /**
   * This method returns a ResultSet of all roles of a management server. NOTE: this method can be called remotely.
   * 
   * @param p_mgmtsrvid
   *          String
   * @return java.sql.ResultSet
   * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
   *              Thrown if a problem was encountered working with the datastore
   */
  public synchronized ResultSet readAllRoles( String p_mgmtsrvid ) throws DBSyncException
  {
    // Get a dbconnection
    dbConnect();

    ResultPackage ret_rset;
    try
    {
      // See if the query is in the dictionary
      PDQuery q = PDQueryDictionary.locateByName( "ROLE.readAll" );

      Statement stmt = m_conn.createStatement();
      ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildMgmtsrvIDVal( p_mgmtsrvid ) ) );
      ret_rset = new ResultPackage( rset, stmt );

    } catch ( SQLException e )
    {
      setExceptionStatus();
      throw new DBSyncException();
    } finally
    {
      dbRelease();
    }
    return ret_rset;
  }

  private Hashtable buildROLEVals( int roleid, String mgmtsrvid, String rolename, String description, int role_type )
  {
    Hashtable vals = new Hashtable( 5 );
    vals.put( "roleID", PDInt32.toValue( roleid ) );
    vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
    vals.put( "rolename", PDVarChar.toValue( rolename ) );
    vals.put( "description", PDVarChar.toValue( description ) );
    vals.put( "role_type", PDInt32.toValue( role_type ) );
    return vals;
  }

  private Hashtable buildPrincipalRoleMapVals( int roleid, String rolemgmtsrvid, String resourceid, String mgmtsrvid,
      String resourcetype )
  {
    Hashtable vals = new Hashtable( 5 );
    vals.put( "roleID", PDInt32.toValue( roleid ) );
    vals.put( "rolemgmtsrvID", PDVarChar.toValue( rolemgmtsrvid ) );
    vals.put( "resourceID", PDVarChar.toValue( resourceid ) );
    vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
    vals.put( "resourcetype", PDVarChar.toValue( resourcetype ) );
    return vals;
  }

  private Hashtable buildResourceVals( String resourceid, String mgmtsrvid, String resourcetype )
  {
    Hashtable vals = new Hashtable( 3 );
    vals.put( "resourceID", PDVarChar.toValue( resourceid ) );
    vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
    vals.put( "resourcetype", PDVarChar.toValue( resourcetype ) );
    return vals;
  }

  private Hashtable buildRoleIDVal( int roleid )
  {
    Hashtable vals = new Hashtable( 1 );
    vals.put( "roleID", PDInt32.toValue( roleid ) );
    return vals;
  }

  private Hashtable buildMgmtsrvIDVal( String mgmtsrvid )
  {
    Hashtable vals = new Hashtable( 1 );
    vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
    return vals;
  }

  private Hashtable buildSrvRoleVal( String mgmtsrvid, int role_type )
  {
    Hashtable vals = new Hashtable( 1 );
    vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
    vals.put( "role_type", PDInt32.toValue( role_type ) );
    return vals;
  }

}
