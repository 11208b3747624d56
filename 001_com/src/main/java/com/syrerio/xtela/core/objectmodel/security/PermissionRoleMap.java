/*
 * Holds one permission-to-role mapping row, made of an ACL name, element name, role id and
 * management server id, and keeps it in step with the database through the ACL_DBManager
 * singleton. Two flags carry the state. The exists flag chooses between insert and update in
 * persist. The in-sync flag makes persist skip writing. sync reloads the fields from the first
 * matching row and sets both flags. delete clears only the exists flag.
 */
package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;

public class PermissionRoleMap implements PersistentObject {
    private String m_aclname;
    private String m_elementname;
    private int m_roleid;
    private String m_mgmtsrvid;

    /**
     * Becomes true after a successful sync or persist. Only package code can clear it, and persist
     * writes nothing while it is true.
     */
    private boolean m_insync_withdb;
    private boolean m_exists_indb;

    /**
     * Obtained once in the constructor from ACL_DBManager.instance() and used for every read,
     * write and delete.
     */
    private ACL_DBManager m_ACL_DBManager;

    public void DBG_println() {
        System.out.println("[PermissionRoleMap]");
        System.out.println("aclname: " + m_aclname);
        System.out.println("elementname: " + m_elementname);
        System.out.println("roleid: " + m_roleid);
        System.out.println("mgmtsrvid: " + m_mgmtsrvid);
    }

    public PermissionRoleMap(
        String aclname,
        String elementname,
        int roleid,
        String mgmtsrvid) {
        this.m_aclname = aclname;
        this.m_elementname = elementname;
        this.m_roleid = roleid;
        this.m_mgmtsrvid = mgmtsrvid;

        // A new object is treated as absent from the database, so its first persist inserts rather
        // than updates.
        m_insync_withdb = false;
        m_exists_indb = false;

        m_ACL_DBManager = ACL_DBManager.instance();
    }

    public String getAclname() {
        return m_aclname;
    }

    public String getElementname() {
        return m_elementname;
    }

    public int getRoleid() {
        return m_roleid;
    }

    public String getMgmtsrvid() {
        return m_mgmtsrvid;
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
            // The four current fields act as the lookup key. Columns 1 to 4 of the first row
            // overwrite them in the same order.
            rset =
                m_ACL_DBManager.readPermissionRoleMap(
                    m_aclname,
                    m_elementname,
                    m_roleid,
                    m_mgmtsrvid);
            // No matching row throws DBNoSuchElementException and leaves both flags unchanged; the
            // finally block still closes the result set.
            if (!rset.next()) {
                throw new DBNoSuchElementException();
            }
            m_aclname = rset.getString(1);
            m_elementname = rset.getString(2);
            m_roleid = rset.getInt(3);
            m_mgmtsrvid = rset.getString(4);

        } catch (java.sql.SQLException e) {
            throw new DBSyncException();
        } finally {
            // The close always runs. If close fails, its DBSyncException replaces whatever
            // exception the try block threw.
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (java.sql.SQLException e) {
                throw new DBSyncException();
            }
        }
        // The flags are set only after a successful read and close, so a true return is the only
        // normal outcome.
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
            // The update is keyed by the same four fields that are being written.
            m_ACL_DBManager.updatePermissionRoleMap(
                m_aclname,
                m_elementname,
                m_roleid,
                m_mgmtsrvid);
        } else {
            m_ACL_DBManager.persistPermissionRoleMap(
                m_aclname,
                m_elementname,
                m_roleid,
                m_mgmtsrvid);
            // Marks the row as present so later persists update it. If the insert throws, both
            // flags keep their old values.
            m_exists_indb = true;
        }
        m_insync_withdb = true;
    }

    public void delete() throws DBDeleteException {
        m_ACL_DBManager.deletePermissionRoleMap(
            m_aclname,
            m_elementname,
            m_roleid,
            m_mgmtsrvid);
        // m_insync_withdb keeps its value, so if it was true, a later persist writes nothing until
        // package code clears it.
        m_exists_indb = false;
    }

}
