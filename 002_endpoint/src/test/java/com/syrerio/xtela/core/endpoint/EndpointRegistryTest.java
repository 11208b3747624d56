/*
 * Checks EndpointRegistry against the test database: registering sets bit 0x800 in an endpoint's
 * features, timeouts come from the registry's hash of deadlines, incEndpointTimeout renews a
 * deadline, and deleting clears the bit. Deadlines are moved into the past by writing the hash
 * directly instead of waiting.
 */
package com.syrerio.xtela.core.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;

import java.util.Collections;

import org.junit.Test;

public class EndpointRegistryTest {

    /**
     * Persists a new endpoint and returns its UUID, which is the key the registry uses.
     */
    private static String endpoint(String name) throws Exception {
        EndPoint e = new EndPoint(name, "", "xtela.local", "127.0.0.1", "", "mgmtsrv1", "pw", 0, "test");
        e.persist();
        return e.getUUID();
    }

    @Test
    public void registeredEndpointTimesOutUnlessItReportsAndLeavesWithItsBitCleared() throws Exception {
        // Installed before any endpoint is persisted.
        TestDatabase.install();
        String silent = endpoint("silent"), reporting = endpoint("reporting");
        EndpointRegistry r = EndpointRegistry.getInstance();
        r.addEndpoint(silent);
        r.addEndpoint(reporting);
        assertEquals(0x800, EndPoint.getEndPointByUUID(silent).getFeatures() & 0x800);
        // New deadlines lie in the future, so nothing has timed out yet.
        assertFalse(r.findTimedoutEndpoints().hasMoreElements());

        // seventy minutes on, both deadlines passed an hour ago; then one reports
        long anHourAgo = System.currentTimeMillis() - 3600000;
        // Both deadlines go into the past through the registry's own hash.
        r.getRegistryHash().put(silent, new Long(anHourAgo));
        r.getRegistryHash().put(reporting, new Long(anHourAgo));
        // Only reporting renews its deadline, so silent is the only endpoint that has timed out.
        r.incEndpointTimeout(reporting);
        assertEquals("[" + silent + "]", Collections.list(r.findTimedoutEndpoints()).toString());

        // Deleting clears the bit in the stored endpoint and drops it from the hash, so no
        // timed-out endpoint is left.
        r.deleteEndpoint(silent);
        assertEquals(0, EndPoint.getEndPointByUUID(silent).getFeatures() & 0x800);
        assertFalse(r.findTimedoutEndpoints().hasMoreElements());
    }
}
