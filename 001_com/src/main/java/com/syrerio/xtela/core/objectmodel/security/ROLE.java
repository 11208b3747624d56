package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBInvalidPrincipalException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.objectmodel.resources.Resource;
import com.syrerio.xtela.core.security.Role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <P>Represents the ROLE database table.</P>
 *
 */
public class ROLE
extends Role 
implements PersistentObject
{

private String m_mgmtsrvid;
private String m_rolename;
private String m_description;
private int m_role_type;
private boolean m_insync_withdb;
private boolean m_exists_indb;
private ROLE_DBManager m_ROLE_DBManager;

public static int USERDEFINED = 0;
public static int PREDEFINED = 1;


	/**
 * For debug only
 */
public void DBG_println() {
	System.out.println("[ROLE]");	
	System.out.println("roleid: "+ m_roleid); 
	System.out.println("mgmtsrvid: "+ m_mgmtsrvid); 
	System.out.println("rolename: "+ m_rolename); 
	System.out.println("description: "+ m_description); 
	System.out.println("role_type: "+ m_role_type);
}
	/**
 * ROLE constructor with all attributes.
 */
public ROLE(int roleid, String mgmtsrvid, String rolename, String description, int role_type) {
	super(roleid);
	m_mgmtsrvid = mgmtsrvid;
	m_rolename = rolename;
	m_description = description;
	m_role_type = role_type;
	m_insync_withdb = false;
	m_exists_indb = false;
	m_ROLE_DBManager = ROLE_DBManager.instance();
}
	/**
 * ROLE constructor for a role not yet in the database.
 */
public ROLE(String mgmtsrvid, String rolename, String description, int role_type) {
	//Uninitialized roleid for a new role
	super(0);
	m_mgmtsrvid = mgmtsrvid;
	m_rolename = rolename;
	m_description = description;
	m_role_type = role_type;
	m_insync_withdb = false;
	m_exists_indb = false;
	m_ROLE_DBManager = ROLE_DBManager.instance();
}
	/**
 * ROLE constructor for a role already in the database.
 */
public ROLE(int roleid, String mgmtsrvid) {
	super(roleid);
	m_mgmtsrvid = mgmtsrvid;
	m_rolename = "";
	m_description= "";
	m_role_type= 0;
	m_insync_withdb = false;
	m_exists_indb = true;
	m_ROLE_DBManager = ROLE_DBManager.instance();
}
	/**
 * Duplicate a role to another mgmtsrv 
 */
public ROLE clone(String mgmtsrvid) {
	ROLE clonedROLE = 
		new ROLE(m_roleid,mgmtsrvid,m_rolename,m_description,m_role_type);
	return clonedROLE;
}
	/**
 * Equal when roleid and home server match.
 */
public boolean equals(Object role) {
	ROLE r = (ROLE) role;
	if ( (m_roleid == r.getRoleid()) && (m_mgmtsrvid.compareTo(r.getMgmtsrvid()) == 0) )
		return true;
	else
		return false;
}
	/**
 * Return roleid attribute.
 */
public int getRoleid() {
	return m_roleid;
}
	/**
 * Return role's home server
 */
public String getMgmtsrvid() {
	return m_mgmtsrvid;
}
	/**
 * Return rolename attribute 
 */
public String getRolename() {
	return m_rolename;
}
	/**
 * Assign rolename attribute 
 */
public void setRolename(String rolename)
{
	m_rolename = rolename;
	m_insync_withdb = false; 
}
	/**
 * Return description attribute 
 */
public String getDescription() {
	return m_description;
}
	/**
 * Assign description attribute 
 */
public void setDescription(String description)
{
	m_description = description;
	m_insync_withdb = false; 
}
	/**
 * Return role_type attribute 
 */
public int getRole_type() {
	return m_role_type;
}
	/**
 * Assign role_type attribute 
 */
public void setRole_type(int role_type)
{
	m_role_type= role_type;
	m_insync_withdb = false; 
}	
	/**
 * Return exists_indb attribute
 */
boolean get_exists_indb() {
	return m_exists_indb;
}
	/**
 * Assign exists_indb attribute
 */
void set_exists_indb(boolean flag) {
	m_exists_indb = flag;
}
	/**
 * Return insync_withdb attribute
 */
boolean get_insync_withdb() {
	return m_insync_withdb;
}
	/**
 * Assign insync_withdb attribute
 */
void set_insync_withdb(boolean flag) {
	m_insync_withdb = flag;
}
		/**
 * Reload the attributes from the database.
 */
public boolean sync() throws DBSyncException, DBNoSuchElementException
{ 
	ResultSet rset = null;

	try {
		rset = m_ROLE_DBManager.readROLE(m_roleid, m_mgmtsrvid);
		if (rset.next()) {
			m_roleid = rset.getInt(1);
			m_mgmtsrvid = rset.getString(2);
			m_rolename = rset.getString(3);
			m_description = rset.getString(4);
			m_role_type = rset.getInt(5);
		}
		else 
			throw new DBNoSuchElementException();
	}

	catch (SQLException e) {
		throw new DBSyncException();
	}
	finally {
		try {
			if (rset != null) rset.close();
		} catch (SQLException e) {
			throw new DBSyncException();
     	}
    }

	m_exists_indb = true;
	m_insync_withdb = true;

	return true;
}
	/**
 * Return the predefined roles of the local mgmt server.
 */
public static Enumeration getAllPredefinedLocalRoles() throws DBEnumerateException 
{ 
	//A place holder for ROLE record references
	Vector rolevect = new Vector();
	ResultSet rset = null;
	try {
		String local_mgmtsrvid = MgmtServer.getLocalmgmtsrvID();
		//Query against local server only
		return getAllPredefinedRoles(local_mgmtsrvid);
	}
	catch (DBSyncException e) {
		throw new DBEnumerateException();
	} catch (DBNoSuchElementException e) {
		throw new DBEnumerateException();
	} 
}
	/**
 * Return the predefined roles of the given mgmt server.
 */
public static Enumeration getAllPredefinedRoles(String p_mgmtsrvid) throws DBEnumerateException 
{ 
	//A place holder for ROLE record references
	Vector rolevect = new Vector();
	ResultSet rset = null;
	try {
		rset = ROLE_DBManager.instance().readAllPredefinedRoles(p_mgmtsrvid);
		while (rset.next()) {
			int p_roleid = rset.getInt(1);
			rset.getString(2);
			String rolename = rset.getString(3);
			String description = rset.getString(4);
			int role_type = rset.getInt(5);
			//Create a non-synchronized object reference for efficiency
			//The reverse relationship to find PrincipalResources that this role belongs to is not
			// used here.

			ROLE roleref =
				ROLEFactory.createROLENoSync(p_roleid,p_mgmtsrvid);
			if (roleref != null) {
				roleref.setRolename(rolename);
				roleref.setDescription(description);
				roleref.setRole_type(role_type);
				roleref.set_insync_withdb(true);
				rolevect.addElement(roleref);
			}
		}
	}
	catch (SQLException e) {
		throw new DBEnumerateException();
	} catch (DBSyncException e) {
		throw new DBEnumerateException();
	}  finally {
		try {
			if (rset != null) rset.close();
		} catch (SQLException e) {
			throw new DBEnumerateException();
		}
	}
	return rolevect.elements();
}
	/**
 * Return all roles of the given mgmt server.
 */
public static Enumeration getAllRoles(String p_mgmtsrvid) throws DBEnumerateException 
{ 
	//A place holder for ROLE record references
	Vector rolevect = new Vector();
	ResultSet rset = null;
	try {
		rset = ROLE_DBManager.instance().readAllRoles(p_mgmtsrvid);
		while (rset.next()) {
			int p_roleid = rset.getInt(1);
			rset.getString(2);
			String rolename = rset.getString(3);
			String description = rset.getString(4);
			int role_type = rset.getInt(5);
			//Create a non-synchronized object reference for efficiency
			//The reverse relationship to find PrincipalResources that this role belongs to is not
			// used here.

			ROLE roleref =
				ROLEFactory.createROLENoSync(p_roleid,p_mgmtsrvid);
			if (roleref != null) {
				roleref.setRolename(rolename);
				roleref.setDescription(description);
				roleref.setRole_type(role_type);
				roleref.set_insync_withdb(true);
				rolevect.addElement(roleref);
			}
		}
	}
	catch (SQLException e) {
		throw new DBEnumerateException();
	} catch (DBSyncException e) {
		throw new DBEnumerateException();
	}  finally {
		try {
			if (rset != null) rset.close();
		} catch (SQLException e) {
			throw new DBEnumerateException();
		}
	}
	return rolevect.elements();

}
	/**
 * Write the attributes to the database if they changed.
 */
public void persist() throws DBPersistException
{
	if (m_insync_withdb) return;
	if (m_exists_indb) 
		m_ROLE_DBManager.updateROLE(m_roleid, m_mgmtsrvid, m_rolename, m_description,	m_role_type);
	else {
		// The returned roleid of the new ROLE is used from now on
		m_roleid =
			m_ROLE_DBManager.persistROLE(m_roleid, m_mgmtsrvid, m_rolename, m_description,	m_role_type);
		m_exists_indb = true;
		ROLEFactory.instance();
		ROLEFactory.cacheReference(this);
	}
	m_insync_withdb = true;

}
	/**
 * Delete the role from the database and the cache.
 */
public void delete() throws DBDeleteException
{
	m_ROLE_DBManager.deleteROLE(m_roleid, m_mgmtsrvid);
	m_exists_indb = false;
	m_insync_withdb = false;
	ROLEFactory.instance();
	ROLEFactory.removeReference(this);
}
	/**
 * assign role to Principal
 */
public void assigntoPrincipalResource(PrincipalResource principal) 
	throws DBPersistException, DBInvalidPrincipalException
{
	if (!principal.isPrincipal())
		throw new DBInvalidPrincipalException();

	PrincipalRoleMap mapentry = 
		new PrincipalRoleMap(	
			m_roleid,
			m_mgmtsrvid,	
			principal.getResourceID(),
			principal.getResourceSrvID(),
			principal.getResourceType() 
		);
	mapentry.persist();
}
	/**
 * assign role to a set of principals
 */
public void assigntoPrincipalResources(Enumeration principallist) 
	throws DBPersistException, DBInvalidPrincipalException
{
	while (principallist.hasMoreElements()) {
		assigntoPrincipalResource((PrincipalResource) principallist.nextElement());
	} 
}
	/**
 * Remove role from Principal
 */
public void removefromPrincipalResource(PrincipalResource principal) 
	throws DBDeleteException, DBInvalidPrincipalException
{
	if (!principal.isPrincipal())
		throw new DBInvalidPrincipalException();

	PrincipalRoleMap mapentry = 
		new PrincipalRoleMap(	
			m_roleid,
			m_mgmtsrvid,	
			principal.getResourceID(),
			principal.getResourceSrvID(),
			principal.getResourceType() 
		);
	mapentry.delete();
}
	/**
 * remove role from a set of principals
 */
public void removefromPrincipalResources(Enumeration principallist) 
	throws DBDeleteException, DBInvalidPrincipalException
{
	while (principallist.hasMoreElements()) {
		removefromPrincipalResource((PrincipalResource) principallist.nextElement());
	} 
}

	/**
 * Return all the principals this role belongs to 
 */
public Enumeration getPrincipalResources() throws DBSyncException 
{ 
	//A place holder for principal references
	Vector principalvect = new Vector();
	ResultSet rset = null;
	try {
		rset = m_ROLE_DBManager.readAllPrincipalRoleMaps(this.m_roleid);
		while (rset.next()) {
			rset.getInt(1);
			rset.getString(2);
			String principalid = rset.getString(3);
			String mgmtsrvid = rset.getString(4);
			String principaltype = rset.getString(5);
			try {
				//Use factory to get the actual User/group reference
				PrincipalResource principalref = 
					(PrincipalResource) Resource.invokeFactoryCreate(principalid,mgmtsrvid,principaltype);
	
				if (principalref != null) {
					principalvect.addElement(principalref);
				}
			}
			catch (DBSyncException e) {
				rset.close();
				throw new SQLException();
			} catch (DBNoSuchElementException e) {
				rset.close();
				throw new SQLException();
			} 
	    }
	}
	catch (SQLException e) {
		throw new DBSyncException();
	} finally {
		try {
			if (rset != null) rset.close();
		} catch (SQLException e) {
			throw new DBSyncException();
		}
	}
	return principalvect.elements();
}
}
