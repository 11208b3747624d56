/*
 * Stores access control lists with their entries and permission-role maps, then reads, updates and
 * deletes them. Checks run through ACLFactory, the static ACL listings and ACL_DBManager. Results
 * are compared with plain SQL counts and queries on the test database. A second ACL under a stored
 * name must be refused, and so must entries naming an unknown domain or role.
 */
package com.syrerio.xtela.core.objectmodel.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.security.AclEntry;
import com.syrerio.xtela.core.security.AclImpl;
import com.syrerio.xtela.core.security.AuthService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class ACLTest {

    /** the entries of the stored ACL, as the code reads them back */
    private static String stored(String name) throws Exception {
        // The ACL is dropped from ACLFactory before createACL, so the listing is built again from
        // its name. The result starts with the service name, followed by each entry.
        ACLFactory.removeACL(name);
        ACL acl = ACLFactory.createACL(name);
        String s = acl.getServicename();
        for (Enumeration e = acl.elements(); e.hasMoreElements(); ) s += " " + e.nextElement();
        return s;
    }

    /**
     * Counts the rows for the ACL named jobs in the given table.
     */
    private static int rows(String table) throws Exception {
        Connection c = TestDatabase.connect();
        ResultSet rs = c.createStatement().executeQuery("select count(*) from " + table + " where ACLNAME = 'jobs'");
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    /** the rows of a query, columns joined by '|' */
    private static String rows(ResultSet rs) throws Exception {
        String s = "";
        while (rs.next()) s += rs.getString(1) + "|" + rs.getString(2) + " ";
        return s;
    }

    private static String query(String sql) throws Exception {
        Connection c = TestDatabase.connect();
        String s = rows(c.createStatement().executeQuery(sql));
        c.close();
        return s;
    }

    @Test
    public void aclWithEntriesAndPermissionsIsStoredReadUpdatedAndDeleted() throws Exception {
        TestDatabase.install();
        // A management server is defined in the domain that the first entry names, so that entry's
        // domain is a known one.
        new AuthService("mgmtsrv1").defineMgmtServer("ms8@near.domain", "Near", 1, "127.0.0.8:8380", 3600000, "http", "pw");
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 3#4:near.domain 4"));
        entries.addElement(new AclEntry("status:true"));
        AclImpl acl = new AclImpl("jobs", entries);
        // The leading space shows the service name is still empty at this point.
        assertEquals(" runTask:false:xtela.local 3#4:near.domain 4 status:true", stored("jobs"));

        // Replacing the runTask entry leaves it with one domain part and keeps the status entry
        // unchanged.
        acl.replaceEntry(new AclEntry("runTask:false:xtela.local 4"));
        // The service name is set through a separate ACL object loaded by name, then persisted.
        ACL row = ACLFactory.createACL("jobs");
        row.setServicename("TaskService");
        row.persist();
        assertEquals("TaskService runTask:false:xtela.local 4 status:true", stored("jobs"));

        // After delete, loading jobs must throw DBNoSuchElementException, and no entry or role-map
        // rows may be left for it.
        acl.delete();
        try {
            new AclImpl("jobs");
            fail();
        } catch (DBNoSuchElementException x) {
        }
        assertEquals(0, rows("ACLENTRY") + rows("PERMISSIONROLEMAP"));
    }

    @Test
    public void everyAclIsListedAndAnEntrysRoleMapIsUpdatedAndAllItsMapsDeleted() throws Exception {
        TestDatabase.install();
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 3#4"));
        new AclImpl("list1", entries);
        // These two ACLs are stored as bare rows with only a service name, without entries.
        new ACL("list2", "TaskService").persist();
        new ACL("list3", "Task_DBManager").persist();
        String all = "", dbmgr = "";
        for (Enumeration e = ACL.getAllACLs().elements(); e.hasMoreElements(); ) all += ((ACL) e.nextElement()).getAclname() + " ";
        for (Enumeration e = ACL.getDBMgrACLs().elements(); e.hasMoreElements(); ) dbmgr += ((ACL) e.nextElement()).getAclname() + " ";
        // Other tests' ACLs may also be listed, so the check asks only that the three names appear
        // together in this order.
        assertTrue(all, all.contains("list1 list2 list3 "));
        // Of the three, only list3 carries the Task_DBManager service, and it is the only one the
        // DB manager listing returns.
        assertEquals("list3 ", dbmgr);
        ACL_DBManager db = ACL_DBManager.instance();
        // Selector 2 must return the same rows, in the same order, as a plain select of the whole
        // table ordered by name.
        assertEquals(query("select * from ACL order by ACLNAME"), rows(db.readAllACLs(2))); // a selector other than ACL.ALL and ACL.DBMGR

        String maps = "select ELEMENTNAME, ROLEID from PERMISSIONROLEMAP where ACLNAME = 'list1' order by ROLEID";
        // The call for role 4 must report 1 and the call for role 5 must report 0. Afterwards only
        // roles 3 and 4 are mapped.
        assertEquals(1, db.updatePermissionRoleMap("list1", "runTask", 4, "mgmtsrv1"));
        assertEquals(0, db.updatePermissionRoleMap("list1", "runTask", 5, "mgmtsrv1"));
        assertEquals("runTask|3 runTask|4 ", query(maps));
        // Removing all role maps keeps the entry itself: the stored listing still shows runTask,
        // but with no domain part.
        db.deleteAllACLEntryPermissionRoleMaps("list1", "runTask");
        assertEquals("", query(maps));
        assertEquals(" runTask:false", stored("list1"));
    }

    @Test
    public void aclOfAStoredNameAndEntriesForAnUnknownDomainOrRoleAreRefused() throws Exception {
        TestDatabase.install();
        // The entries argument is null here, so the ACL is stored with no entries.
        AclImpl acl = new AclImpl("audit", null);
        try {
            new AclImpl("audit", null);
            fail("stored name");
        } catch (DBPersistException x) {
        }
        // The first entry names an unknown domain and the second names role 99, and each addEntry
        // must throw DBPersistException.
        String[] entries = {"a:false:nowhere.domain 4", "b:false:xtela.local 99"};
        for (int i = 0; i < entries.length; i++) {
            try {
                acl.addEntry(new AclEntry(entries[i]));
                fail(entries[i]);
            } catch (DBPersistException x) {
            }
        }
    }
}
