/*
 * Runs its own main as a client in a child JVM through MainRun, one job per test, and checks what
 * the child prints and what the StandIn server stores under its uploads directory. The child
 * writes three records to a BatchOutputStream and marks each one. It then either flushes and waits
 * for the UploadThread, or leaves the flush to the LocalFlushTimer. The retry test drives the
 * child line by line over its stdin and stdout, taking the server down and up in between, while
 * the other tests read the child's output after it exits. One StandIn serves every test, so each
 * test uses its own service name.
 */
package com.syrerio.xtela.core.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.util.MainRun;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Remote clients write records to a BatchOutputStream, which the uploader
 * sends to the management server stand-in; it keeps them per service.
 */
public class UploadTest {

    /**
     * The exact text the server must hold after main's three writes, each record ended by a
     * newline; the timer test compares the child's whole output with it, so that job must print
     * nothing else.
     */
    private static final String RECORDS = "record 1\nrecord 2\nrecord 3\n";

    /**
     * Started once before all tests and closed after them; its url field is the first argument of
     * every child.
     */
    private static StandIn server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A client: args MGMT_SRV_URL, its xs.user.dir, the job (send, retry,
     * refused or timer) and the service. It writes three records and prints
     * what it sees. retry waits for a line before it writes, and again before
     * it wakes the upload thread that failed, as the end of the retry
     * interval would; refused sends a ticket the server refuses, and the
     * right one once that thread has failed.
     */
    public static void main(String[] a) throws Exception {
        // Set before anything else runs, so the client reaches this test's server and keeps its
        // local files under the test's temporary folder.
        System.setProperty("MGMT_SRV_URL", a[0]);
        System.setProperty("xs.user.dir", a[1]);
        ClientCredentials.instance().setBasicAuth("mgmtsrv1", "changeit");
        // The good credentials are saved before the refused job overwrites them, so that job can
        // put them back later.
        String ticket = ClientCredentials.instance().getCredentials();
        if (a[2].equals("refused")) ClientCredentials.instance().setCredentials("refused");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The directory holding the service's local files; the kept and left counts are the size
        // of its listing.
        File dir = new File(a[1], "services" + File.separator + a[3]);
        BatchOutputStream bos = new BatchOutputStream(a[3]);
        // A 200 ms interval and a restart make the timer fire well inside the one-second sleep
        // below.
        if (a[2].equals("timer")) {
            LocalFlushTimer timer = (LocalFlushTimer) bos.getLocalFlushTimer();
            timer.configInterval = 200;
            timer.reset();
        } else if (a[2].equals("retry")) {
            // Tells the test it is ready, then blocks until the test has taken the server down and
            // sent a line.
            System.out.println("logged in");
            in.readLine();
        }
        for (int i = 1; i <= 3; i++) {
            bos.write(("record " + i + "\n").getBytes());
            bos.markRecord();
        }
        if (a[2].equals("timer")) {
            // Long enough for the 200 ms timer to flush; the only local file is printed and the
            // JVM exits without any explicit flush.
            Thread.sleep(1000);
            System.out.print(Files.readString(dir.listFiles()[0].toPath()));
            System.exit(0);
        }
        // The explicit flush starts the upload, and the search below finds its UploadThread among
        // the live threads.
        bos.flush();
        // Ten spare slots allow for threads started between activeCount and enumerate; unused
        // slots stay null and are never read.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        Thread upload = null;
        // If no UploadThread is alive, upload stays null.
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if (threads[i] instanceof UploadThread) upload = threads[i];
        }
        // In both failing jobs the first send fails; the loop waits until the thread sleeps out
        // its retry interval, or dies, before counting the files.
        if (a[2].equals("retry") || a[2].equals("refused")) {
            while (upload.isAlive() && upload.getState() != Thread.State.TIMED_WAITING) Thread.sleep(50);
            // Printed while the thread waits, so the test sees the file kept after the failed
            // send.
            System.out.println("kept " + dir.list().length);
            // retry blocks until the test has brought the server back; refused puts the saved
            // credentials back instead.
            if (a[2].equals("retry")) in.readLine();
            else ClientCredentials.instance().setCredentials(ticket);
            // The interrupt cuts the retry wait short, so the second send happens now and not
            // after the full interval.
            upload.interrupt();
        }
        // Waits at most 20 seconds for the upload to end.
        if (upload != null) upload.join(20000);   // null: done already
        // left 0 means the file was removed locally once it was sent.
        System.out.println("left " + dir.list().length);
        System.exit(0);
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new StandIn("", new String[0]);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
    }

    /** The file of the service's uploads at the server, none yet */
    private static File stored(String service) {
        // BASEDIR comes from the server bundle on the class path; deleting any old file first
        // means the exists and read checks see only this run's upload.
        File f = new File(ResourceBundle.getBundle("server").getString("BASEDIR"), "uploads" + File.separator + service);
        f.delete();
        return f;
    }

    @Test
    public void flushedRecordsAreStoredByTheServerAndTheLocalFileIsGone() throws Exception {
        File stored = stored("parse1");
        // Runs the send job to its end; the child's stderr becomes the assertion message.
        MainRun r = MainRun.run(new File("."), UploadTest.class.getName(), new String[] {server.url, tmp.getRoot().getPath(), "send", "parse1"});
        assertEquals(r.err, "left 0", r.out.trim());
        assertEquals(RECORDS, Files.readString(stored.toPath()));
    }

    @Test
    public void withTheServerDownTheFileStaysAndIsSentAfterItComesBack() throws Exception {
        File stored = stored("parse2");
        File err = tmp.newFile("err");
        // Started directly, not through run, because the test must talk to the child while it
        // runs; stderr goes to a file that is added to any failure.
        Process p = MainRun.command(new File("."), new String[0], UploadTest.class.getName(),
                                    new String[] {server.url, tmp.getRoot().getPath(), "retry", "parse2"}).redirectError(err).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        PrintStream in = new PrintStream(p.getOutputStream(), true);
        try {
            assertEquals("logged in", out.readLine());
            // Taken down only after the child is ready; the line then lets it write and flush.
            server.down();
            in.println();
            assertEquals("kept 1", out.readLine());
            // Nothing reached the server while it was down.
            assertFalse(stored.exists());
            // Back up before the second line, which lets the child wake its upload thread.
            server.up();
            in.println();
            assertEquals("left 0", out.readLine());
            assertEquals(RECORDS, Files.readString(stored.toPath()));
        } catch (AssertionError x) {
            // Adds the child's stderr so a failing run shows the client's own errors.
            throw new AssertionError(x.getMessage() + "\n" + Files.readString(err.toPath()));
        } finally {
            // Kills the child if an assertion stopped the test before it exited.
            p.destroy();
        }
    }

    @Test
    public void aFileTheServerRefusesStaysAndIsSentOnceTheClientLogsInRight() throws Exception {
        File stored = stored("parse4");
        MainRun r = MainRun.run(new File("."), UploadTest.class.getName(), new String[] {server.url, tmp.getRoot().getPath(), "refused", "parse4"});
        // Both lines in order: the refused send kept the file, and the restored credentials sent
        // it.
        assertEquals(r.err, "kept 1\nleft 0", r.out.trim());
        assertEquals(RECORDS, Files.readString(stored.toPath()));
    }

    @Test
    public void recordsNotFlushedAreFlushedByTheLocalFlushTimer() throws Exception {
        MainRun r = MainRun.run(new File("."), UploadTest.class.getName(), new String[] {server.url, tmp.getRoot().getPath(), "timer", "parse3"});
        assertEquals(r.err, RECORDS, r.out);
    }
}
