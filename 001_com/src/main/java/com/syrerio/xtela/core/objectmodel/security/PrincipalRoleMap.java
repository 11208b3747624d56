/*
 * Represents one principal-to-role mapping row: a role id, the role's management server id, a
 * resource id and type, and a management server id. It is kept in step with the database through
 * the ROLE_DBManager singleton. An exists flag makes persist choose update over insert. An in-sync
 * flag makes persist skip writing entirely. sync reloads all five fields from the first matching
 * row and sets both flags. delete removes the row and clears only the exists flag.
 */
package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;

public class PrincipalRoleMap implements PersistentObject {
    private int m_roleid;
    private String m_rolemgmtsrvid;
    private String m_resourceid;
    private String m_mgmtsrvid;
    private String m_resourcetype;

    /**
     * Set true by a successful sync or persist. While it is true, persist returns without touching
     * the database; only package code can clear it.
     */
    private boolean m_insync_withdb;
    /**
     * Chooses update (true) or insert (false) in persist. It is set by sync and insert, and
     * cleared by delete.
     */
    private boolean m_exists_indb;

    /**
     * Fetched once from ROLE_DBManager.instance() at construction, so every call on this object
     * uses that same manager.
     */
    private ROLE_DBManager m_ROLE_DBManager;

    public void DBG_println() {
        System.out.println("[PrincipalRoleMap]");
        System.out.println("roleid: " + m_roleid);
        System.out.println("rolemgmtsrvid: " + m_rolemgmtsrvid);
        System.out.println("resourceid: " + m_resourceid);
        System.out.println("mgmtsrvid: " + m_mgmtsrvid);
        System.out.println("resourcetype: " + m_resourcetype);
    }

    public PrincipalRoleMap(
        int roleid,
        String rolemgmtsrvid,
        String resourceid,
        String mgmtsrvid,
        String resourcetype) {
        this.m_roleid = roleid;
        this.m_rolemgmtsrvid = rolemgmtsrvid;
        this.m_resourceid = resourceid;
        this.m_mgmtsrvid = mgmtsrvid;
        this.m_resourcetype = resourcetype;

        // A fresh object counts as unsaved, so calling persist first inserts a new row.
        m_insync_withdb = false;
        m_exists_indb = false;

        m_ROLE_DBManager = ROLE_DBManager.instance();
    }

    public int getRoleid() {
        return m_roleid;
    }

    public String getRolemgmtsrvid() {
        return m_rolemgmtsrvid;
    }

    public String getResourceid() {
        return m_resourceid;
    }

    public String getMgmtsrvid() {
        return m_mgmtsrvid;
    }

    public String getResourcetype() {
        return m_resourcetype;
    }

    /* package */
    boolean get_exists_indb() {
        return m_exists_indb;
    }

    /* package */
    void set_exists_indb(boolean exists) {
        this.m_exists_indb = exists;
    }

    /* package */
    boolean get_insync_withdb() {
        return m_insync_withdb;
    }

    /* package */
    void set_insync_withdb(boolean insync) {
        this.m_insync_withdb = insync;
    }

    public boolean sync()
        throws DBSyncException,
            DBNoSuchElementException {
        ResultSet rset = null;
        try {
            // All five current fields form the lookup key. Columns 1 to 5 of the first row then
            // overwrite them in declaration order, and any further rows are ignored.
            rset =
                m_ROLE_DBManager.readPrincipalRoleMap(
                    m_roleid,
                    m_rolemgmtsrvid,
                    m_resourceid,
                    m_mgmtsrvid,
                    m_resourcetype);
            // An empty result throws DBNoSuchElementException before any field changes, and both
            // flags stay as they were.
            if (!rset.next()) {
                throw new DBNoSuchElementException();
            }
            m_roleid = rset.getInt(1);
            m_rolemgmtsrvid = rset.getString(2);
            m_resourceid = rset.getString(3);
            m_mgmtsrvid = rset.getString(4);
            m_resourcetype = rset.getString(5);

        } catch (java.sql.SQLException e) {
            throw new DBSyncException();
        } finally {
            // The result set is closed on every path. A failure to close also throws
            // DBSyncException and replaces any exception already in flight.
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (java.sql.SQLException e) {
                throw new DBSyncException();
            }
        }

        // Reached only when the read and close both succeed; the method then always returns true.
        m_exists_indb = true;
        m_insync_withdb = true;
        return (true);
    }

    public void persist() throws DBPersistException {
        if (m_insync_withdb) {
            //nothing to write while in sync with the database
            return;
        }

        if (m_exists_indb) { //update if object record in database exists
            // The update passes the same five values that identify the row.
            m_ROLE_DBManager.updatePrincipalRoleMap(
                m_roleid,
                m_rolemgmtsrvid,
                m_resourceid,
                m_mgmtsrvid,
                m_resourcetype);
        } else {
            m_ROLE_DBManager.persistPrincipalRoleMap(
                m_roleid,
                m_rolemgmtsrvid,
                m_resourceid,
                m_mgmtsrvid,
                m_resourcetype);
            // Set only after the insert returns, so a failed insert leaves the object still marked
            // as absent.
            m_exists_indb = true;
        }
        m_insync_withdb = true;
    }

    public void delete() throws DBDeleteException {
        m_ROLE_DBManager.deletePrincipalRoleMap(
            m_roleid,
            m_rolemgmtsrvid,
            m_resourceid,
            m_mgmtsrvid,
            m_resourcetype);
        // Only the exists flag changes. If the object was in sync, a later persist does nothing
        // until set_insync_withdb(false) is called.
        m_exists_indb = false;
    }

}
