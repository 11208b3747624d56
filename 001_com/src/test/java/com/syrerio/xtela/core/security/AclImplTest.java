package com.syrerio.xtela.core.security;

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

        Field expiry = Credentials.class.getDeclaredField("expiry");
        expiry.setAccessible(true);
        expiry.setLong(c, System.currentTimeMillis() - 1);
        assertFalse(acl.isAuth(c, "runTask"));
    }
}
