package com.syrerio.xtela.core.objectmodel.security;

import static org.junit.Assert.assertEquals;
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
        ACLFactory.removeACL(name);
        ACL acl = ACLFactory.createACL(name);
        String s = acl.getServicename();
        for (Enumeration e = acl.elements(); e.hasMoreElements(); ) s += " " + e.nextElement();
        return s;
    }

    private static int rows(String table) throws Exception {
        Connection c = TestDatabase.connect();
        ResultSet rs = c.createStatement().executeQuery("select count(*) from " + table + " where ACLNAME = 'jobs'");
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    @Test
    public void aclWithEntriesAndPermissionsIsStoredReadUpdatedAndDeleted() throws Exception {
        TestDatabase.install();
        new AuthService("mgmtsrv1").defineMgmtServer("ms8@near.domain", "Near", 1, "127.0.0.8:8380", 3600000, "http", "pw");
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 3#4:near.domain 4"));
        entries.addElement(new AclEntry("status:true"));
        AclImpl acl = new AclImpl("jobs", entries);
        assertEquals(" runTask:false:xtela.local 3#4:near.domain 4 status:true", stored("jobs"));

        acl.replaceEntry(new AclEntry("runTask:false:xtela.local 4"));
        ACL row = ACLFactory.createACL("jobs");
        row.setServicename("TaskService");
        row.persist();
        assertEquals("TaskService runTask:false:xtela.local 4 status:true", stored("jobs"));

        acl.delete();
        try {
            new AclImpl("jobs");
            fail();
        } catch (DBNoSuchElementException x) {
        }
        assertEquals(0, rows("ACLENTRY") + rows("PERMISSIONROLEMAP"));
    }

    @Test
    public void aclOfAStoredNameAndEntriesForAnUnknownDomainOrRoleAreRefused() throws Exception {
        TestDatabase.install();
        AclImpl acl = new AclImpl("audit", null);
        try {
            new AclImpl("audit", null);
            fail("stored name");
        } catch (DBPersistException x) {
        }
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
