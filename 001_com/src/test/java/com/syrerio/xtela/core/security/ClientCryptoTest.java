/*
 * Exercises ClientCrypto both as a command-line program, run in its own JVM through MainRun, and
 * as an object, covering hashing, an encrypt and decrypt round trip under a password, and the
 * usage error.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.util.MainRun;

import java.io.File;

import org.junit.Test;

public class ClientCryptoTest {

    /**
     * Runs the class's main in a separate JVM with the current directory as its working directory
     * and returns its output and exit code.
     */
    private static MainRun clientCrypto(String[] args) throws Exception {
        return MainRun.run(new File("."), "com.syrerio.xtela.core.security.ClientCrypto", args);
    }

    @Test
    public void hashesAndEncryptsFromTheCommandLine() throws Exception {
        // SHA-1 of "hello", in Base64
        assertEquals("qvTGHdzF6KLavt4PO0gs2a6pQ00=", clientCrypto(new String[] {"-sha", "hello"}).out.trim());

        String cipher = clientCrypto(new String[] {"-e", "attack at dawn", "secret"}).out.trim();
        assertFalse(cipher.contains("attack"));
        assertEquals("attack at dawn", clientCrypto(new String[] {"-d", cipher, "secret"}).out.trim());
    }

    @Test
    public void wrongArgumentCountIsIllegalUsage() throws Exception {
        // -e needs both the text and a password, so with one argument the program exits with code
        // 1.
        MainRun r = clientCrypto(new String[] {"-e", "text"});
        assertEquals(1, r.exit);
        assertTrue(r.err.contains("Illegal Usage"));
    }

    @Test
    public void longTextSurvivesTheLineBreaksOfItsCipher() throws Exception {
        // more than 57 bytes: the Base64 cipher spans several lines before it is trimmed
        StringBuffer text = new StringBuffer();
        // Twenty pieces of the form "line i " make 150 characters ending in a space; the decrypted
        // text comes back without that space, hence the trim.
        for (int i = 0; i < 20; i++) text.append("line ").append(i).append(' ');
        ClientCrypto c = new ClientCrypto();
        String cipher = c.encrypt(text.toString(), "pw");
        assertEquals(text.toString().trim(), c.decrypt(cipher, "pw"));
    }
}
