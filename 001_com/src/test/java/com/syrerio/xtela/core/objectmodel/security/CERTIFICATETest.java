/*
 * Stores a certificate and reads it back by the ID assigned at persist. It updates the issuer and
 * expiry and checks the stored values again. Deleting the certificate must make a reload fail and
 * clear the reference held by a user. A second test stores two certificates and checks that the
 * full listing includes both.
 */
package com.syrerio.xtela.core.objectmodel.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.User;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class CERTIFICATETest {

    /**
     * Loads a certificate by ID through sync and joins its five stored fields with '|'.
     */
    private static String stored(int id) throws Exception {
        CERTIFICATE c = new CERTIFICATE(id);
        c.sync();
        return c.getCertificatename() + "|" + c.getCertificatetype() + "|" + c.getIssuer() + "|" + c.getContents() + "|" + c.getExpiry_date();
    }

    @Test
    public void certificateIsStoredReadUpdatedAndDeletedLeavingItsHolderWithout() throws Exception {
        TestDatabase.install();
        CERTIFICATE c = new CERTIFICATE("cn=ann", "X.509", "cn=ca", "MIIBxTCCAW+gAwIBAgIJ", "2031-01-02 03:04:05");
        c.persist();
        // The ID is known only after persist and must be positive.
        int id = c.getCertificateid();
        assertTrue(id > 0);
        assertEquals("cn=ann|X.509|cn=ca|MIIBxTCCAW+gAwIBAgIJ|2031-01-02 03:04:05", stored(id));
        // This user row holds the certificate's ID, so the end of the test can check what deleting
        // the certificate does to it.
        new User("cert1", "mgmtsrv1", "Cert", "", "pw", id).persist();

        c.setIssuer("cn=other ca");
        c.setExpiry_date("2032-06-30 23:59:59");
        // The second persist of the same object must update its row in place: the ID stays the
        // same and the new values are read back.
        c.persist();
        assertEquals("cn=ann|X.509|cn=other ca|MIIBxTCCAW+gAwIBAgIJ|2032-06-30 23:59:59", stored(id));

        c.delete();
        try {
            // stored(id) must throw DBNoSuchElementException once the row is gone.
            stored(id);
            fail();
        } catch (DBNoSuchElementException x) {
        }
        Connection db = TestDatabase.connect();
        ResultSet rs = db.createStatement().executeQuery("select CERTIFICATEID from USERTABLE where USERID = 'cert1'");
        rs.next();
        // The user row still exists, but its CERTIFICATEID must now be SQL NULL.
        assertEquals(null, rs.getObject(1));
        db.close();
    }

    @Test
    public void everyCertificateIsListedAsStored() throws Exception {
        TestDatabase.install();
        String expected = "";
        for (int i = 1; i <= 2; i++) {
            String date = "2031-01-0" + i + " 03:04:05";
            CERTIFICATE c = new CERTIFICATE("cn=l" + i, "X.509", "cn=ca", "MII" + i, date);
            c.persist();
            // Each expected entry uses the ID assigned at persist, so the expected string is built
            // only after each save.
            expected += c.getCertificateid() + "|cn=l" + i + "|X.509|cn=ca|MII" + i + "|" + date + " ";
        }
        String listed = "";
        for (Object o : CERTIFICATE.getAllCERTIFICATES()) {
            CERTIFICATE c = (CERTIFICATE) o;
            listed += c.getCertificateid() + "|" + c.getCertificatename() + "|" + c.getCertificatetype() + "|" + c.getIssuer()
                + "|" + c.getContents() + "|" + c.getExpiry_date() + " ";
        }
        // Other certificates may already be stored, so the check asks only that both entries
        // appear together, in the order they were saved.
        assertTrue(listed, listed.contains(expected));
    }
}
