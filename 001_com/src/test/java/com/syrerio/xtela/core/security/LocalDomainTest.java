/*
 * Checks that LocalDomain.instance reads the local server's row: its domain, id, URL, protocol,
 * and a credentials lifetime of 4 hours, which is 14,400,000 ms.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import org.junit.Test;

public class LocalDomainTest {

    @Test
    public void theLocalDomainComesFromTheLocalServersRow() throws Exception {
        TestDatabase.install();
        LocalDomain d = LocalDomain.instance();
        assertEquals("xtela.local", d.toString());
        assertEquals("mgmtsrv1", d.getId());
        assertEquals("127.0.0.1:8380", d.getUrl());
        assertEquals("http", d.getDefaultProtocol());
        assertEquals(4 * 3600 * 1000L, d.credentialsLifetime());
    }
}
