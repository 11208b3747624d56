/*
 * Checks AclImpl.isAuth against entries written as an element name, then a flag that admits
 * callers without credentials when it is true, then optionally a domain and a role. Each test
 * installs the test database and creates principals through AuthService. It then decodes their
 * tickets into Credentials, and the entries are matched against the domain and role set of those
 * Credentials.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class AclImplTest {

    @Test
    public void entryPermitsTheRolesOfItsDomainUntilTheCredentialsExpire() throws Exception {
        TestDatabase.install();
        AuthService admin = new AuthService("mgmtsrv1");
        admin.createUser("ivy", "Ivy", "", "pw");
        admin.setRolesForPrincipal("ivy", "4");
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 4"));
        AclImpl acl = new AclImpl("tasks", entries);

        Credentials c = new Credentials(new AuthService("ivy").getCredentials());
        assertTrue(acl.isAuth(c, "runTask"));

        // Moves the private expiry field one millisecond into the past through reflection, so the
        // same credentials expire without waiting and the same entry must now refuse them.
        Field expiry = Credentials.class.getDeclaredField("expiry");
        expiry.setAccessible(true);
        expiry.setLong(c, System.currentTimeMillis() - 1);
        assertFalse(acl.isAuth(c, "runTask"));
    }

    @Test
    public void entryRefusesOtherRolesAndPrincipalsOfAnotherDomain() throws Exception {
        TestDatabase.install();
        AuthService admin = new AuthService("mgmtsrv1");
        admin.createUser("jay", "Jay", "", "pw");
        admin.setRolesForPrincipal("jay", "3");
        admin.defineMgmtServer("ms9@far.domain", "Far", 1, "127.0.0.9:8380", 3600000, "http", "secret");
        admin.createUser("kit@far.domain", "Kit", "", "pw");
        admin.setRolesForPrincipal("kit@far.domain", "4");
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 4"));
        entries.addElement(new AclEntry("review:false:far.domain 4"));
        AclImpl acl = new AclImpl("reports", entries);

        // A user holding role 3 is refused by the entry for role 4.
        assertFalse(acl.isAuth(new Credentials(new AuthService("jay").getCredentials()), "runTask"));
        Credentials kit = new Credentials(new AuthService("kit@far.domain").getCredentials());
        assertEquals("far.domain 4", kit.getDomain() + " " + kit.getRoleSet());
        // Role 4 alone is not enough: the runTask entry names the local domain, while the review
        // entry names this user's domain.
        assertFalse(acl.isAuth(kit, "runTask"));
        assertTrue(acl.isAuth(kit, "review"));
    }

    @Test
    public void entryOpenToUnauthenticatedUsersAdmitsEveryone() throws Exception {
        TestDatabase.install();
        Vector entries = new Vector();
        entries.addElement(new AclEntry("status:true"));
        AclImpl acl = new AclImpl("monitor", entries);

        // With the flag set to true, the entry admits null Credentials, the string form and the
        // server's credentials alike.
        assertTrue(acl.isAuth((Credentials) null, "status"));
        assertTrue(acl.isAuth("unauthenticated", "status"));
        assertTrue(acl.isAuth(new Credentials(new AuthService("mgmtsrv1").getCredentials()), "status"));
    }

    @Test
    public void roleAnyAdmitsEveryAuthenticatedPrincipalAndAnElementWithoutEntryNoOne() throws Exception {
        TestDatabase.install();
        Vector entries = new Vector();
        entries.addElement(new AclEntry("browse:false:xtela.local 1"));
        AclImpl acl = new AclImpl("catalog", entries);
        Credentials server = new Credentials(new AuthService("mgmtsrv1").getCredentials());

        // An entry for role 1 admits the server's credentials but refuses null Credentials, and an
        // element with no entry, here order, admits no one.
        assertTrue(acl.isAuth(server, "browse"));
        assertFalse(acl.isAuth((Credentials) null, "browse"));
        assertFalse(acl.isAuth(server, "order"));
    }
}
