package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class ACLEntry implements PersistentObject {

    private String m_aclname;			//key
    private String m_elementname; 	//key
    private int m_unauthenticated;

    private boolean m_insync_withdb;
    private boolean m_exists_indb;

    private ACL_DBManager m_ACL_DBManager; 	//access to database

    public static int UNAUTHENTICATED=1;
    public static int AUTHENTICATED=0;

    private Vector m_rolevect;			//this is for caching the roles

    public boolean isUnauthenticated() {
        // Any value other than AUTHENTICATED (0) counts as unauthenticated, so 2 also returns
        // true.
        if (m_unauthenticated == AUTHENTICATED)
            return false;
        else
            return true;
    }

    /**
    *this is for debuging operations
    */
    public void DBG_println()
    {
        System.out.println("[ACLEntry]");
        System.out.println("aclname: " + m_aclname);
        System.out.println("elementname: " + m_elementname);
        System.out.println("unauthenticated: " + m_unauthenticated);
    }

	/**
 	* Constructor.
    * @param aclname   acl name
    * @param elementname  protected element name
    * @param unauthenticated  is unauthenticated? Can be AUTHENTICATED or UNAUTHENTICATED
    */
    public ACLEntry(String aclname, String elementname, int unauthenticated)
    {
        //initialize the fields in memory
        this.m_aclname = aclname;
        this.m_elementname = elementname;
        this.m_unauthenticated = unauthenticated;

        //notify the state of this object
        m_insync_withdb = false;
        // Not yet in the database, so the first persist inserts the row and registers the entry
        // with the factory.
        m_exists_indb = false;

        //access to the database
        m_ACL_DBManager = ACL_DBManager.instance();
    }


    /**
    * Constructor.
    *
    */
    public ACLEntry(String aclname, String elementname)
    {
        //initialize the fields in memory
        this.m_aclname = aclname;
        this.m_elementname = elementname;
        this.m_unauthenticated = 0;

        //notify the state of this object
        m_insync_withdb = false;
        // This constructor assumes the record already exists, so persist updates rather than
        // inserts. The flag stays 0 (AUTHENTICATED) until sync reads the stored value.
        m_exists_indb = true;

        //access to the database
        m_ACL_DBManager = ACL_DBManager.instance();
    }

    /**
    * Decide if these two ACLEntry objects are equal.
    * This is viewed as equality by the key.
    * @param aclentry    the ACL entry to be compared
    */
    @Override
	public boolean equals(Object aclentry)
    {
        // Equality uses only the two key fields; the authentication flag is ignored. A null
        // argument throws NullPointerException, and a non-ACLEntry argument throws
        // ClassCastException.
        ACLEntry a = (ACLEntry)aclentry;

        if (m_aclname.equals(a.getAclname()) && m_elementname.equals(a.getElementname()))
            return true;
        else
            return false;
    }

    /**
    * Query for the acl name.
    */
    public String getAclname()
    {
        return m_aclname;
    }


    /**
    * Query for the protected element name.
    */
    public String getElementname()
    {
        return m_elementname;
    }

    /**
    * Query for the authenticity required bit.
    * @return  ACLEntry.AUTHENTICATED or ACLEntry.UNAUTHENTICATED.
    */
    public int getAuthrequired()
    {
        return m_unauthenticated;
    }

    /**
    * Change the authenticity bit.
    * @param unauthenticated this is interpreted as a bit or a boolean.
    */
    public void setAuthrequired( int unauthenticated )
    {
        m_unauthenticated = unauthenticated;
        // Clearing the sync flag makes the next persist write the new value instead of returning
        // early.
        set_insync_withdb( false );
    }

    /**
    * Knows if in the database there is a record associated to the object.
    */
    boolean get_exists_indb()
    {
        return m_exists_indb;
    }

    /**
    * Sets the memory flag that indicates that there is or there is'nt a record
    * in the database associated to the object.
    * This is done to reduce time accessing the database.
    * @param flag   specify true if the record is supposed to be in the database.
    */
    void set_exists_indb (boolean flag)
    {
        m_exists_indb = flag;
    }


    /**
    * Checks or sets the fact that the object is updated with the database(s).
    */
    boolean get_insync_withdb()
    {
        return m_insync_withdb;
    }

    void set_insync_withdb (boolean flag)
    {
        m_insync_withdb = flag;
    }


    /**
    * Synchronizes the object data contents with those of the database(s).
    * @exception DBSyncException if an inconsistency between database and object is
    *                                                  detected when synchronizing.
    * @exception DBNoSuchElementException  if the object doesn't
    *                                      exist in database.
    */
    public boolean sync() throws DBSyncException, DBNoSuchElementException {

        ResultSet rset=null;

        try {
            // Columns 1 to 3 hold acl name, element name and the authentication flag, and they
            // overwrite the in-memory values.
            rset = m_ACL_DBManager.readACLEntry(m_aclname, m_elementname);
            // If no row matches, DBNoSuchElementException is thrown and the state flags are left
            // unchanged.
            if (rset.next()) {
                this.m_aclname = rset.getString(1);
                this.m_elementname = rset.getString(2);
                this.m_unauthenticated = rset.getInt(3);
            } else
                throw new DBNoSuchElementException();

        } catch (SQLException e) {
            throw new DBSyncException() ;
        } finally {
            try {
                // A failure to close the result set is also reported as DBSyncException.
                if (rset != null) rset.close();
            } catch (SQLException e) {
                throw new DBSyncException();
            }
        }

        this.m_exists_indb = true;
        // The cached role list is dropped after this, so the next getRoles reads the roles again.
        this.m_insync_withdb = true;

        //remove the vector so it will be reloaded
        this.m_rolevect = null;

        return true;
    }

    /**
    * Load state to the database(s).
    * This operation performs a logical merge with the volatile memory state.
    * If it was already in sync it does not access the database.
    * @exception DBPersistException  if the state can't be written to the database.
    */
    public void persist () throws DBPersistException {

        // If nothing has changed since the last sync or persist, the database is not touched.
        if (m_insync_withdb) return ;

        if (m_exists_indb) {
            m_ACL_DBManager.updateACLEntry(this.m_aclname, this.m_elementname, this.m_unauthenticated);
        } else {
            m_ACL_DBManager.persistACLEntry(this.m_aclname, this.m_elementname, this.m_unauthenticated);
            m_exists_indb = true;
            // Only newly inserted entries are handed to the factory cache; updates keep whatever
            // reference it already holds.
            ACLEntryFactory.instance().cacheReference(this);
        }

        m_insync_withdb = true;

    }


    /**
    * Delete the referenced state from database(s).
    */
    public void delete () throws DBDeleteException{
        m_ACL_DBManager.deleteACLEntry(this.m_aclname, this.m_elementname);
        m_exists_indb = false;
        m_insync_withdb = false;
        // Both flags are cleared, so a later persist on this object inserts the row again.
        ACLEntryFactory.instance().removeReference(this);
    }


    /**
    * Assign a role to the associated permission.
    */
    public void addRole(ROLE role) throws DBPersistException {
        PermissionRoleMap permission =
                new PermissionRoleMap(
                        this.m_aclname,
                        this.m_elementname,
                        role.getRoleid(),
                        role.getMgmtsrvid());

        // The mapping is written before any reload, so a list loaded from the database already
        // contains this role and it is not appended twice.
        permission.persist();

        if (m_rolevect == null)
            //this is to force the load of the roles
            try {
                this.getRoles();
            } catch (DBEnumerateException e) {
                throw new DBPersistException();
            }
        else
            m_rolevect.addElement(role);
    }


    /**
    * Assign roles to the associated permission.
    * @param rolelist  enumeration of ROLE objects.
    */
    public void addRoles(Enumeration rolelist) throws DBPersistException {

        // Processing stops at the first failure; roles added before it stay persisted.
        while(rolelist.hasMoreElements()) {
            this.addRole( (ROLE) rolelist.nextElement() );
        }
    }


    /**
    * Deassign a role to the associated permission.
    * @param role  ROLE object.
    */
    public void deleteRole(ROLE role) throws DBDeleteException {

        PermissionRoleMap permission =
                new PermissionRoleMap(
                        this.m_aclname,
                        this.m_elementname,
                        role.getRoleid(),
                        role.getMgmtsrvid());

        // The mapping is removed first, so a list loaded from the database no longer has it.
        // removeElement is then a no-op, or it drops the cached copy by ROLE.equals.
        permission.delete();

        if (m_rolevect == null)
            //this is to force the load of the roles
            try {
                this.getRoles();
            } catch (DBEnumerateException e) {
                throw new DBDeleteException();
            }
        m_rolevect.removeElement(role);
    }


    /**
    * Deassign roles to the associated permission.
    * @param rolelist  enumeration of ROLE objects.
    */
    public void deleteRoles(Enumeration rolelist) throws DBDeleteException {

        while(rolelist.hasMoreElements()) {
            this.deleteRole((ROLE) rolelist.nextElement());
        }

    }

    /**
    * Get the roles associated to the permission.
    * @return an enumeration of ROLE objects.
    */
    public Enumeration getRoles() throws DBEnumerateException {

        //already in memory we give it back
        if (m_rolevect != null)
            return m_rolevect.elements() ;

        //ok so now we have to fill the vector
        m_rolevect =  new Vector();

        /********** now we read the database *************/

        ResultSet rset = null;
        ROLE roleref;

        try {
            rset  =
                m_ACL_DBManager.readAllPermissionRoleMaps(
                        m_aclname,
                        m_elementname);

            while (rset.next()) {
                // Columns 3 and 4 hold the role id and its management server id. Roles for which
                // the factory returns null are skipped.
                int roleid = rset.getInt(3);
                String rolemgmtsrvid = rset.getString(4);
                try {
                    roleref = ROLEFactory.createROLE(roleid, rolemgmtsrvid);
                    if (roleref != null)
                        m_rolevect.addElement(roleref);
                } catch (DBSyncException e) {
                    //the role could not be synchronized
                    rset.close();
                    // Role failures are turned into SQLException so that the outer handler clears
                    // the cache and reports DBEnumerateException.
                    throw new SQLException();
                } catch (DBNoSuchElementException e) {
                    //there is a inconsistence in the relations
                    rset.close();
                    throw new SQLException();
                }

            }
        } catch (SQLException e) {
            m_rolevect = null;
            throw new DBEnumerateException();
        } catch (DBSyncException e) {
            m_rolevect = null;
            throw new DBEnumerateException();
        } finally {
            try {
                if (rset != null) rset.close();
            } catch (SQLException e) {
                throw new DBEnumerateException();
            }
        }

        return m_rolevect.elements();

    }

}
