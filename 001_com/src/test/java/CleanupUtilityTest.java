/*
 * Runs the CleanupUtility command in a child JVM through MainRun, with this class's main as the
 * entry point, so that a daemon thread in the child can answer any dialog the command opens. The
 * tests build the child's argument array in one of two ways: through purge, which presses OK and
 * fills no fields, or through run directly when the dialog must be filled. A StandIn server,
 * started once for the class, takes the command's login. TestDatabase holds the statistics and
 * event log rows that the command counts and deletes. The output is read back through counts,
 * which picks out the per-product numbers in the order they were printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.MainRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database purge command, each run in its own JVM, logging in to the
 * management server stand-in.
 */
public class CleanupUtilityTest {

    /**
     * Started before any test and closed after all of them; the command authenticates against it,
     * as the wrong-password case shows.
     */
    private static StandIn server;

    /**
     * Runs the command and answers its dialog: a[0] the button to press, a[1]
     * how many field values follow, then the values, then the command's arguments.
     */
    public static void main(final String[] a) throws Exception {
        // Example: {"OK", "2", user, password, "cswi", ...} gives n = 2, so a[2] and a[3] are
        // field values and the command gets its arguments from a[4] on.
        final int n = Integer.parseInt(a[1]);
        Thread answer = new Thread() {
            public void run() {
                try {
                    JDialog dialog = null;
                    // Polls every 100 ms until a JDialog is showing; when the command line is
                    // complete no dialog appears and this loop never ends, which is why the thread
                    // is a daemon.
                    while (dialog == null) {
                        Thread.sleep(100);
                        Window[] w = Window.getWindows();
                        for (int i = 0; i < w.length; i++) if (w[i] instanceof JDialog && w[i].isShowing()) dialog = (JDialog) w[i];
                    }
                    final Vector parts = new Vector();
                    // Lists the dialog depth-first, so the text components are met in the order
                    // their containers hold them and receive a[2], a[3] and so on in that order.
                    collect(dialog, parts);
                    // Swing components are touched only on the event dispatch thread;
                    // invokeAndWait runs the filling and clicking there and waits until it is
                    // done.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            int field = 0;
                            for (int i = 0; i < parts.size(); i++) {
                                Object c = parts.elementAt(i);
                                if (c instanceof JTextComponent) ((JTextComponent) c).setText(a[2 + field++]);
                            }
                            // Clicking comes only after every field is filled, so the values are
                            // in place when the button fires; every button whose label equals a[0]
                            // is clicked.
                            for (int i = 0; i < parts.size(); i++) {
                                Object c = parts.elementAt(i);
                                if (c instanceof AbstractButton && a[0].equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A daemon thread does not keep the child JVM alive, so the run can end when
        // CleanupUtility.main returns even while this thread is still polling.
        answer.setDaemon(true);
        answer.start();
        // Skips the button, the count and the n field values, and passes the rest to the command.
        CleanupUtility.main((String[]) Arrays.asList(a).subList(2 + n, a.length).toArray(new String[0]));
    }

    private static void collect(Component c, Vector parts) {
        parts.addElement(c);
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) collect(cs[i], parts);
        }
    }

    /**
     * Runs this class's main in a separate JVM with the current directory as its working
     * directory; the result carries out, err and exit.
     */
    private static MainRun run(String[] args) throws Exception {
        return MainRun.run(new File("."), CleanupUtilityTest.class.getName(), args);
    }

    /**
     * An underscore stands for a space inside one argument, so a date and time that must form a
     * single argument survive the split on spaces.
     */
    private static MainRun purge(String args) throws Exception {
        String[] a = args.split(" ");
        for (int i = 0; i < a.length; i++) a[i] = a[i].replace('_', ' ');
        String[] all = new String[a.length + 2];
        // OK with no field values: if a dialog shows anyway, it is confirmed unchanged.
        all[0] = "OK";
        all[1] = "0";
        System.arraycopy(a, 0, all, 2, a.length);
        return run(all);
    }

    /** the numbers the command printed, one a product */
    private static int[] counts(String out) {
        // Takes the third word of a "There are" line and the second word of a "Deleted" line, so
        // "There are 12 ..." gives 12 and "Deleted 3 ..." gives 3. Only five numbers fit; a sixth
        // matching line would overflow the array.
        String[] lines = out.split("\n");
        int[] n = new int[5];
        int k = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("There are ") || lines[i].startsWith("Deleted ")) n[k++] = Integer.parseInt(lines[i].split(" ")[lines[i].startsWith("Deleted ") ? 1 : 2]);
        }
        return n;
    }



    @BeforeClass
    public static void start() throws Exception {
        // The database is installed before the server starts, and the server is created with no
        // arguments.
        TestDatabase.install();
        server = new StandIn("", new String[0]);
    }

    /** the rows the test added go too: the later ones would be the event log's latest */
    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
        // The LOGID range and the RECORDID prefix match the rows that the statistics test inserts.
        TestDatabase.update("delete from GENERICEVENTLOG where LOGID between 8000 and 8200");
        String[] tables = {"STMSTATISTICS", "EAASTATISTICS", "CRAWLERSTATISTICS"};
        for (int i = 0; i < tables.length; i++) TestDatabase.update("delete from " + tables[i] + " where RECORDID like 'purge%'");
    }

    /** -stats counts each product's statistics and its events before the date; -delete removes those before it */
    @Test
    public void statsCountAndDeleteRemovesTheEntriesBeforeTheDate() throws Exception {
        String login = "-user mgmtsrv1 -passwd changeit ";
        // This baseline is taken before anything is inserted, because the installed database may
        // already hold rows older than the cutoff; only the differences are checked afterwards.
        int[] before = counts(purge(login + "-stats -before 2020-01-01_00:00:00").out);
        String[] tables = {"STMSTATISTICS", "EAASTATISTICS", "CRAWLERSTATISTICS"};
        for (int i = 0; i < tables.length; i++) {
            // Each table gets one row before the cutoff and one after it, named by the table's
            // index i.
            TestDatabase.update("insert into " + tables[i] + " (RECORDID, DATESTAMP) values ('purge-old-" + i + "', '2001-01-01 00:00:00'), ('purge-new-" + i + "', '2030-01-01 00:00:00')");
        }
        String[] events = {"0x40000", "0x80006", "0x100000", "0x120000", "0x20010"};
        for (int i = 0; i < events.length; i++) {
            // Event i gets an old row at LOGID 8000 + i and a new one at 8100 + i.
            TestDatabase.update("insert into GENERICEVENTLOG (LOGID, EVENT_ID, EVENT_TIME_STAMP) values (" + (8000 + i) + ", '" + events[i] + "', '2001-01-01 00:00:00'), ("
                + (8100 + i) + ", '" + events[i] + "', '2030-01-01 00:00:00')");
        }
        MainRun stats = purge(login + "-stats -before 2020-01-01_00:00:00");
        assertEquals(stats.err, 0, stats.exit);
        int[] after = counts(stats.out);
        int[] added = {3, 3, 3, 1, 1}; // stm, eaa, crawler: two statistics and an old event; cswi, mgmtsrv: an old event
        // before, after and added all follow the order in which the command prints the products.
        for (int i = 0; i < added.length; i++) assertEquals(stats.out, before[i] + added[i], after[i]);

        // Only eaa and mgmtsrv are purged. EAA's old statistics row goes and both crawler rows
        // stay. Of the old events only 8001 and 8004 go, the ones at the eaa and mgmtsrv
        // positions. Every row after the cutoff stays.
        MainRun delete = purge(login + "eaa mgmtsrv -delete -before 2020-01-01_00:00:00");
        assertEquals(delete.err, 0, delete.exit);
        assertTrue(delete.out, delete.out.contains("eaa Admin Utility \nDeleted ") && delete.out.contains("mgmtsrv Admin Utility \nDeleted "));
        assertEquals("purge-new-1 purge-new-2 purge-old-2", TestDatabase.query("select RECORDID from EAASTATISTICS where RECORDID like 'purge%' union all "
            + "select RECORDID from CRAWLERSTATISTICS where RECORDID like 'purge%' order by 1"));
        assertEquals("8000 8002 8003 8100 8101 8102 8103 8104", TestDatabase.query("select LOGID from GENERICEVENTLOG where LOGID between 8000 and 8200 order by 1"));
    }

    @Test
    public void helpPrintsTheUsageAndEachProductsExamples() throws Exception {
        MainRun r = purge("-user mgmtsrv1 -passwd changeit -help");
        assertEquals(0, r.exit);
        assertTrue(r.out, r.out.contains("Usage:  dbpurge [ stm ] [ eaa ] [ cswi ] [ crawler ] [ mgmtsrv ]"));
        String[] products = {"stm", "eaa", "crawler", "cswi", "mgmtsrv"};
        // Each product must get its own delete example line in the help.
        for (int i = 0; i < products.length; i++) assertTrue(r.out, r.out.contains("  dbpurge " + products[i] + " -delete [-before YYYY-MM-DD HH:mm:ss]"));
    }

    /** a wrong password, a date in another format or an unknown argument ends the command with exit code 2 */
    @Test
    public void aWrongPasswordDateOrArgumentEndsTheCommand() throws Exception {
        String[][] cases = {
            {"-user mgmtsrv1 -passwd wrong -stats -before 2020-01-01_00:00:00", "Could not authenticate user"},
            {"-user mgmtsrv1 -passwd changeit -stats -before 2020-13-45", "*** begin date format not understood, try 'yyyy-MM-dd HH:mm:ss'"},
            {"-user mgmtsrv1 -passwd changeit -stats -before 2020-01-01_00:00:00 -bogus", "Illegal argument: -bogus"}};
        // Every case must end with exit 2 and print its message after "Failure occurred: ",
        // followed by a line break.
        for (int i = 0; i < cases.length; i++) {
            MainRun r = purge(cases[i][0]);
            assertEquals(2, r.exit);
            assertTrue(r.out, r.out.contains("Failure occurred: " + cases[i][1] + "\n"));
        }
    }

    /** what the command line leaves out is asked for in a dialog; cancelling it ends the command */
    @Test
    public void theDialogAsksForTheMissingLoginAndDate() throws Exception {
        // The dialog needs a display, so on a headless JVM the test is skipped rather than failed.
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        // Calls run directly because the date here contains a real space. Two field values fill
        // the user and password asked for by the dialog, and the product and date come from the
        // command line.
        MainRun r = run(new String[] {"OK", "2", "mgmtsrv1", "changeit", "cswi", "-stats", "-before", "2020-01-01 00:00:00"});
        assertEquals(r.err, 0, r.exit);
        assertTrue(r.out, r.out.contains("cswi Admin Utility \nThere are "));
        // One field value: the login is on the command line, so only the date is asked for.
        r = run(new String[] {"OK", "1", "2020-01-01 00:00:00", "cswi", "-user", "mgmtsrv1", "-passwd", "changeit", "-stats"});
        assertEquals(r.err, 0, r.exit);
        assertTrue(r.out, r.out.contains("cswi Admin Utility \nThere are "));
        // Cancel with no values: the command fails for the missing login even though the date is
        // given.
        r = run(new String[] {"Cancel", "0", "cswi", "-stats", "-before", "2020-01-01 00:00:00"});
        assertEquals(2, r.exit);
        assertTrue(r.out, r.out.contains("Failure occurred: Missing TIMS login information"));
    }
}
