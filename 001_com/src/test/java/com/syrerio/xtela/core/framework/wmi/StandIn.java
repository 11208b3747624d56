package com.syrerio.xtela.core.framework.wmi;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.MainRun;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Test helper: the ManagementServer stand-in in its own JVM, on the test
 * database, at a free port. Until close the local MGMTSERVER row names
 * that port, with the settings given; close puts the row back.
 */
public class StandIn {

    /** protocol://127.0.0.1:port/ */
    public String url;
    private String[] options;
    private String row;
    private Process process;

    /**
     * Starts the stand-in.
     * @param set more settings of the row, e.g. "CREDS_LIFETIME = 62000", or ""
     * @param options the JVM options of the stand-in
     */
    public StandIn(String set, String[] options) throws Exception {
        this.options = options;
        // Builds the SET clause that restores the current row; '' is a quote inside the SQL string
        // literal.
        row = TestDatabase.query("select 'MGMTSRV_URL = ''' || MGMTSRV_URL || ''', CREDS_LIFETIME = ' || CREDS_LIFETIME"
                    + " || ', DEFAULT_PROTOCOL = ''' || DEFAULT_PROTOCOL || '''' from MGMTSERVER where LOCAL_FOREIGN_FLAG = 0");
        // Binding to port 0 yields a free port number; the socket is closed so the child process
        // can bind it.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String address = "127.0.0.1:" + s.getLocalPort();
        s.close();
        // Extra settings are appended after a comma only when given.
        TestDatabase.update("update MGMTSERVER set MGMTSRV_URL = '" + address + "'" + (set.length() > 0 ? ", " + set : "") + " where LOCAL_FOREIGN_FLAG = 0");
        url = TestDatabase.query("select DEFAULT_PROTOCOL from MGMTSERVER where LOCAL_FOREIGN_FLAG = 0") + "://" + address + "/";
        up();
    }

    /** Starts the stand-in again after down */
    public void up() throws Exception {
        process = MainRun.command(new File("."), options, ManagementServer.class.getName(), new String[0])
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the child prints its first line, which must announce the address in url
        // without its trailing slash.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertEquals("ManagementServer listening at " + url.substring(0, url.length() - 1), line);
    }

    public void down() throws Exception {
        // waitFor returns only once the process has ended, so up can start a new one.
        process.destroy();
        process.waitFor();
    }

    public void close() throws Exception {
        down();
        TestDatabase.update("update MGMTSERVER set " + row + " where LOCAL_FOREIGN_FLAG = 0");
    }


}
