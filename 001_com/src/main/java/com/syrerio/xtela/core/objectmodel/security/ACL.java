package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.security.Acl;
import com.syrerio.xtela.core.security.AclEntry;
import com.syrerio.xtela.core.security.Permission;
import com.syrerio.xtela.core.security.Role;
import com.syrerio.xtela.core.security.RoleSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class ACL implements Acl
{
    // Non-Persistent Data members
    private String m_aclname;		// Access Control List name
    private String m_servicename;	// Service name
    private boolean m_insync_withdb;	// If ACL is insync with data in the database
    private boolean m_exists_indb;	// If ACL exists in the database
    private ACL_DBManager m_ACL_DBManager;	// ACL DBManager

    // Selectors passed to readAllACLs
    static int ALL;
    static int DBMGR = 1;

	//
	// DBG-Related functions
	//
	public void DBG_println()
	{
		System.out.println("[ACL]");
		System.out.println("aclname: " + m_aclname);
		System.out.println("servicename: " + m_servicename);
	}

    /**
     * This is for a new ACL. persist() will insert it rather than update it.
     */
    public ACL(String aclname, String servicename)
    {
        // Initialize all data members
        m_aclname = aclname;
        m_servicename = servicename;

	// Ensure that the object is not in syncwith the database
	m_insync_withdb = false;

	// Ensure that the object does not exist in the database
	m_exists_indb = false;

	// Create the ACL DBManager
	m_ACL_DBManager = ACL_DBManager.instance();
    }

    /**
     * This is for an ACL that is already stored. The service name stays empty until sync() reads
     * it.
     */
    public ACL(String aclname)
    {
        // Initialize all data members
        m_aclname = aclname;
        m_servicename = "";	// Information needs to be synchronized

	// Ensure that the object is not in sync with the database
	m_insync_withdb = false;

	// Object should exist in the database
	m_exists_indb = true;

	// Create the ACL DBManager
	m_ACL_DBManager = ACL_DBManager.instance();
    }

    //
    // Modifiers
    //
    public String getAclname() { return m_aclname; }
    public String getServicename() { return m_servicename; }
    /**
     * Any change marks the object out of sync, so the next persist() writes it.
     */
    public void setServicename(String servicename) { m_servicename = servicename; m_insync_withdb = false; }

    //
    // Package Private Inspectors
    //
    boolean get_exists_indb() { return m_exists_indb; }
    void set_exists_indb(boolean exists_indb) { m_exists_indb = exists_indb; }
    boolean get_insync_withdb() { return m_insync_withdb; }
    void set_insync_withdb(boolean insync_withdb) { m_insync_withdb = insync_withdb; }

    public boolean sync() throws DBSyncException, DBNoSuchElementException
    {
 	ResultSet rset = null;

	//
	// Process the request
	//

	// Try to read the ACL from the database
	try {
		// An empty result means the ACL is not stored and raises DBNoSuchElementException. In that
		// case the flags and caches are left unchanged.
		rset = m_ACL_DBManager.readACL(m_aclname);

		// If no ACL
		if(rset.next() == false)
	 		throw new DBNoSuchElementException();
		else
		{
        	    m_aclname = rset.getString(1);
        	    m_servicename = rset.getString(2);
		}
	}
	catch(SQLException e) {
		throw new DBSyncException();
	}
	finally	{
		// Close the resultset
		try	{
			if(rset != null)
				rset.close();
		}
		catch(SQLException e) {
			throw new DBSyncException();
		}
	}

	// Set internal flags
	m_exists_indb = true;
	m_insync_withdb = true;

	// Reset internal state
	m_acl_entryvect = null;
	m_security_acl_entryvect = null;

	return true;
    }

    public void persist() throws DBPersistException
    {
	// If in sync, do not have to do anything
	if(m_insync_withdb == true)
		return;

	// ACL exists in the database
	if(m_exists_indb == true)
		m_ACL_DBManager.updateACL(m_aclname, m_servicename);
	else
	{
		// Only a newly inserted ACL is registered with the factory cache. The update path does not
		// register it again.
		m_ACL_DBManager.persistACL(m_aclname, m_servicename);

		// Set the object exists in the database
		m_exists_indb = true;

		// Cache the reference
		ACLFactory aclfactory = ACLFactory.instance();
        	aclfactory.cacheReference(this);
	}

	// ACL now insync_withdb
	m_insync_withdb = true;
    }

    public void delete() throws DBDeleteException
    {
	// Delete the ACL from the database
	m_ACL_DBManager.deleteACL(m_aclname);

	// Update internal flags
	m_exists_indb = false;
	m_insync_withdb = false;

	// Uncache this object
	ACLFactory aclfactory = ACLFactory.instance();
        // The flags are cleared before uncaching, so any reference still held reports the ACL as
        // not stored.
        aclfactory.removeReference(this);
    }

    //
    // Collection inspectors - there will be no collection modifiers here
    //

    public static Vector getAllACLs() throws DBSyncException, DBNoSuchElementException
    {
	// Create vector to return to client
	Vector acl_vect = new Vector();

	// Get all ACLs from database
	ResultSet rset = null;
	try
	{
		rset = ACL_DBManager.instance().readAllACLs(ALL);
		while(rset.next())
		{
			// Constuct ACL for client
			ACL aclref = ACLFactory.createACLNoSync(rset.getString(1));
			aclref.setServicename(rset.getString(2));
			
			// Set flags
			aclref.set_exists_indb(true);
			aclref.set_insync_withdb(true);

			// Add to vector
			acl_vect.addElement(aclref);
		}
	}
	catch(SQLException e)
	{
		throw new DBSyncException();
	}
	finally
	{
		// Close the resultset
		try
		{
			if(rset != null)
				rset.close();
		}
		catch(SQLException e)
		{
			throw new DBSyncException();
		}
	}
	
	return acl_vect;
    }

    public static Vector getDBMgrACLs() throws DBSyncException, DBNoSuchElementException
    {
	// Create vector to return to client
	Vector acl_vect = new Vector();

	// Get all ACLs from database
	ResultSet rset = null;
	try
	{
		rset = ACL_DBManager.instance().readAllACLs(DBMGR);
		while(rset.next())
		{
			// Constuct ACL for client
			ACL aclref = ACLFactory.createACLNoSync(rset.getString(1));
			aclref.setServicename(rset.getString(2));
			
			// Set flags
			aclref.set_exists_indb(true);
			aclref.set_insync_withdb(true);

			// Add to vector
			acl_vect.addElement(aclref);
		}
	}
	catch(SQLException e)
	{
		throw new DBSyncException();
	}
	finally
	{
		// Close the resultset
		try
		{
			if(rset != null)
				rset.close();
		}
		catch(SQLException e)
		{
			throw new DBSyncException();
		}
	}
	
	return acl_vect;
    }

    //
    // Two modes of Inspection - unsynchronized (cheap) and synchronized (expensive)
    //
    private Vector m_acl_entryvect;
    public void addACLEntry(String elementname, int unauthenticated) throws DBPersistException
    {
	//
	// PART 1 - One Vector
	//

	// Construct the ACL Entry Object
	ACLEntry aclentry = new ACLEntry(m_aclname, elementname, unauthenticated);

	// Persist the ACL Entry Object
	aclentry.persist();

	// Insert in vector
	if(m_acl_entryvect == null)
	{
		// The entry is already persisted, so loading from the database picks it up. Appending it
		// as well would list it twice.
		try {
			getACL_Entries();
		}
		catch(DBEnumerateException e) {
		throw new DBPersistException();
		}
	}
	else
		m_acl_entryvect.addElement(aclentry);

	//
	// PART 2 - Another Vector
	//
	
	// Reset internal state
	m_security_acl_entryvect = null;

    }

    public void updateACLEntry(String elementname, int unauthenticated) throws DBPersistException
    {
	//
	// PART 1 - One Vector
	//

	// Construct the ACL Entry Object
	ACLEntry aclentry = ACLEntryFactory.createACLEntryNoSync(m_aclname, elementname);
	// The entry cache is left as it is. Only the Permission view is cleared, so elements()
	// rebuilds it.
	aclentry.setAuthrequired(unauthenticated);

	// Persist the ACL Entry Object
	aclentry.persist();

	//
	// PART 2 - Another Vector
	//
	
	// Reset internal state
	m_security_acl_entryvect = null;

    }

    public void deleteACLEntry(String elementname) throws DBDeleteException
    {
	//
	// PART 1 - One Vector
	//

	// Construct the ACL Entry Object
	ACLEntry aclentry = ACLEntryFactory.createACLEntryNoSync(m_aclname, elementname);

	// Delete the ACL Entry Object
	aclentry.delete();

	// Delete from vector
	if(m_acl_entryvect == null)
	{
		// The load runs after the delete, so the entry is already absent and removeElement finds
		// nothing. It only matters when the cache was already filled.
		try {
			getACL_Entries();
		}
		catch(DBEnumerateException e) {
			throw new DBDeleteException();
		}
	}
	m_acl_entryvect.removeElement(aclentry);

	//
	// PART 2 - Another Vector
	//

	// Reset internal state
	m_security_acl_entryvect = null;

    }

    /**
     * Returns an enumeration over the cached vector itself, not a copy. Columns are read in the
     * order aclname, elementname, unauthenticated flag.
     */
    public Enumeration getACL_Entries() throws DBEnumerateException
    {  
	// Is it present in the incoherent vector
	if(m_acl_entryvect != null)
		return m_acl_entryvect.elements();
	
	//
	// FAILURE : It is not present in the incoherent vector
	//

	// Construct the Vector
	Vector entryvect = new Vector();

	// Process the request...
	ResultSet rset = null;
	try
	{
		rset = m_ACL_DBManager.readAllACL_Entries(m_aclname);
		while(rset.next())
		{
			// Parse the resultset
			String aclname = rset.getString(1);
			String elementname = rset.getString(2);
			int unauthenticated = rset.getInt(3);

			// Construct the internal object
			ACLEntry aclentryref = ACLEntryFactory.createACLEntryNoSync(aclname, elementname);
			aclentryref.setAuthrequired(unauthenticated);

			// Update in-sync state
			aclentryref.set_insync_withdb(true);

			// Fill in the vector
			if(aclentryref != null)
				entryvect.addElement(aclentryref);
		}
	}
	catch(SQLException e)
	{
		throw new DBEnumerateException(e.getMessage());
	}
	catch(DBSyncException e)
	{
		throw new DBEnumerateException(e.getMessage());
	}
	finally
	{
		// Close the resultset
		try
		{
			if(rset != null)
				rset.close();
		}
		catch(SQLException e)
		{
			throw new DBEnumerateException();
		}
	}

	// Return the vector
	m_acl_entryvect = entryvect;
	return m_acl_entryvect.elements();
    }
    
    public void addEntry(AclEntry entry) throws DBPersistException
    {
	// Construct the element and security state info
	boolean unauthenticated = entry.unauthenticated();
	// This maps the boolean flag onto the ACLEntry constants that are stored in the table.
	int auth_required = ACLEntry.AUTHENTICATED;
	if(unauthenticated)
		auth_required = ACLEntry.UNAUTHENTICATED;
	else
		auth_required = ACLEntry.AUTHENTICATED;

	// Persist the element and security state info
	ACLEntry acl_entry = new ACLEntry(m_aclname, entry.getElement(), auth_required);

	// The entry row is written before any roles. A null permission vector leaves a stored entry
	// with no roles.
	acl_entry.persist();

	// Reset internal state
	m_acl_entryvect = null;
	m_security_acl_entryvect = null;

	// Fill in ROLE Table
	Vector permission_vect = entry.getPermissions();

	if(permission_vect == null)
		return;

	Enumeration e = permission_vect.elements();
	while(e.hasMoreElements())
	{
		// Extract the permission
		Permission p = (Permission) e.nextElement();

		// Get the tmpms_id
		String p_mgmtsrvid = null;
		try {
			// A domain without a management server aborts with DBPersistException. The entry and
			// any roles added before that point stay stored.
			p_mgmtsrvid = MgmtServer.getMgmtServer(p.getDomain()).getMgmtsrvID();
		}
		catch(DBSyncException e2) { throw new DBPersistException(); }
		catch(DBNoSuchElementException e2) { throw new DBPersistException(); }
		
		// Extract the roles
		RoleSet roleset = p.getRoleSet();
		
		// There might not be any roles

		// Enumerate the roles
		if(roleset != null)
		{
			Enumeration role_enum = roleset.elements();
			while(role_enum.hasMoreElements())
			{
				// Extract the role
				Role r = (Role) role_enum.nextElement();

				// Construct the role for storage
				try {
					acl_entry.addRole(ROLEFactory.createROLE(r.getRole(), p_mgmtsrvid));
				}
				catch(DBSyncException e2) { throw new DBPersistException(); }
				catch(DBNoSuchElementException e2) { throw new DBPersistException(); }

			}
		}
	}

    }
    
    public void removeEntry(AclEntry entry) throws DBDeleteException
    {
	removeEntryForElement(entry.getElement());
    }
    
    public void removeEntryForElement(String element) throws DBDeleteException
    {
	// Extract the ACL ENTRY
	ACLEntry acl_entry = null;
	try {
		// This reads the entry from the database, so an element with no stored entry fails with
		// DBDeleteException.
		acl_entry = ACLEntryFactory.createACLEntry(m_aclname, element);
	}
        catch(DBSyncException e) { throw new DBDeleteException(); }
	catch(DBNoSuchElementException e) { throw new DBDeleteException(); }

	// Delete the ACL ENTRY
	if(acl_entry != null)
		acl_entry.delete();

	// Reset internal state
	m_acl_entryvect = null;
	m_security_acl_entryvect = null;
    }

    public void replaceEntry(AclEntry entry) throws DBDeleteException, DBPersistException
    {
	// Removal runs first, so the element must already have an entry. If addEntry then fails, the
	// element is left with no entry.
	removeEntry(entry);
	addEntry(entry);

	return;
    }

    //
    // Private function
    //
    private Permission getPermission(Vector permissionvect, String tmsid)
    {
	Enumeration e = permissionvect.elements();
	while(e.hasMoreElements())
	{
		Permission p = (Permission) e.nextElement();

		if(tmsid.compareTo(p.getDomain()) == 0)
			return p;	// Returns permission reference
	}

	return null;
    }

    // Permission array
    private Vector m_security_acl_entryvect;

    /**
     * Builds the Permission view from the stored entries and caches it until sync() or any entry
     * change clears it. Each entry's roles are grouped by the domain of their management server
     * id. For example, roles on servers A, A and B, where A maps to domain X and B to Y, give two
     * Permissions: X with two roles and Y with one.
     */
    public synchronized Enumeration  elements() throws DBEnumerateException
    {
	// Present in synchronized array?
	if(m_security_acl_entryvect != null)
		return m_security_acl_entryvect.elements();
	
	//
	// FAILURE : It is not present in the synchronized vector
	//

	// Construct the synchronized vector
	Vector securityvect = new Vector();

	// Get the ACLEntries for this AL
	Enumeration e = getACL_Entries();
	while(e.hasMoreElements())
	{
		// Extract an ACL entry
		ACLEntry entry = (ACLEntry) e.nextElement();

		// Enumerate the roles for the ACL entry
		Enumeration ROLE_enum = entry.getRoles();

		Vector permissionvect = new Vector();

		// Write the roles to permission array
		while(ROLE_enum.hasMoreElements())
		{
			ROLE r = (ROLE) ROLE_enum.nextElement();
			String role_mgmtsrvid = r.getMgmtsrvid();
			String domainname = null;

			// Entry to permission array
			try {
				domainname = MgmtServer.getDomainName(role_mgmtsrvid);
			}
			catch(DBSyncException e2) { throw new DBEnumerateException(); }
			catch(DBNoSuchElementException e2) { throw new DBEnumerateException(); }

			// Get the permission if present
			Permission p = getPermission(permissionvect, domainname);

			if(p == null)
			{
				// Permission does not exist
				p = new Permission();
				p.setDomain(domainname);

				// Populate permission array
				permissionvect.addElement(p);
			}

			// Add role to permission
			RoleSet roleset = p.getRoleSet();
			roleset.addRole(r);
		}

		// Create the security entry
		AclEntry securityentry = new AclEntry(entry.getElementname(), permissionvect, entry.isUnauthenticated());

		// Add entry to shared-array
		securityvect.addElement(securityentry);
	}

	m_security_acl_entryvect = securityvect;
	return m_security_acl_entryvect.elements();
    }

}
