/*
 * Writes task statistics through the LogFileServer singleton into per-application folders under
 * BASEDIR and checks the files on disk. It then runs LogFileServer's main in a child JVM to merge
 * logs. Each test first clears its application folder through app, and the database is installed
 * once for the class. The application name "QoSM" given to the server maps to the lowercase folder
 * "qosm".
 */
package com.syrerio.xtela.core.appsupport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.eaa.EAAStatistics;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.FileDesc;
import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task logs of the applications under the test server bundle's BASEDIR.
 */
public class LogFileServerTest {

    /**
     * Read once when the class loads, so the server bundle must be on the test classpath.
     */
    private static File base = new File(ResourceBundle.getBundle("server").getString("BASEDIR"));

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    /** The application's folder, made empty */
    private static File app(String name) throws Exception {
        File dir = new File(base, name);
        if (dir.exists()) {
            // Sorting the paths in reverse puts each file and subfolder before the folder that
            // holds it, so every folder is empty by the time it is deleted.
            Files.walk(dir.toPath()).sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
        }
        dir.mkdirs();
        return dir;
    }

    @Test
    public void aTasksStatisticsLinesAreWrittenThenArchivedAndListed() throws Exception {
        File task = new File(app("qosm"), "logs" + File.separator + "7");
        EAAStatistics s = new EAAStatistics("e1", "t1", "10.0.0.1", "u", "basic", "2001-03-05 14:07:09", "GET", "/a", "HTTP/1.0", 200, 10, "10.0.0.9", 1, 2, 3, 4);
        s.setGMTOffset("-0500");
        Vector data = new Vector();
        data.addElement(s);
        LogFileServer.instance().doFileWrite("QoSM", "7", data);
        // Both calls append to the same single log file, so the file holds the line twice.
        LogFileServer.instance().doFileWrite("QoSM", "7", data);
        // Each record ends with a NUL character, and the bracketed timestamp carries the date and
        // the GMT offset set above.
        String line = "e1 t1 10.0.0.1 u basic [05/Mar/2001:14:07:09 -0500] \"GET /a HTTP/1.0\" 200 10 10.0.0.9 RTT=1&ST=2&PRT=3&TOP=4\0";
        String[] logs = task.list();
        assertEquals(1, logs.length);
        assertEquals(line + line, Files.readString(new File(task, logs[0]).toPath()));

        // Asking for the arc list renames the task's log to .arc and describes it with its
        // canonical path and length. The line is ASCII, so the length in characters equals the
        // length in bytes: twice the line length.
        Vector fds = LogFileServer.instance().getFDList("QoSM", "arc");
        assertEquals(1, fds.size());
        FileDesc fd = (FileDesc) fds.elementAt(0);
        String arc = logs[0].replace(".log", ".arc");
        assertEquals(arc, String.join(" ", task.list()));
        assertEquals(new File(task, arc).getCanonicalPath(), fd.path);
        assertEquals(2 * line.length(), fd.length);
    }

    @Test
    public void mainGathersEachTasksLogsIntoOne() throws Exception {
        File logs = new File(app("wsi"), "logs");
        String[] files = {"1/WSI1.log", "1/WSI2.log", "2/WSI3.log", "notes/WSI4.log"};
        for (int i = 0; i < files.length; i++) {
            File f = new File(logs, files[i]);
            f.getParentFile().mkdirs();
            // Each file holds one line, "line i", so the lines of a merged file show which sources
            // went into it.
            Files.writeString(f.toPath(), "line " + i + "\n");
        }
        // With no arguments, main walks the logs of every application under BASEDIR.
        MainRun r = MainRun.run(new File("."), LogFileServer.class.getName(), new String[0]);
        assertEquals(r.err, 0, r.exit);
        String[] one = new File(logs, "1").list();
        assertEquals(1, one.length);
        // Folder 1 held two logs and now holds one new WSI<number>.log that has neither of the old
        // names.
        assertTrue(one[0], one[0].matches("WSI[0-9]+\\.log") && !one[0].equals("WSI1.log") && !one[0].equals("WSI2.log"));
        String[] lines = Files.readString(new File(logs, "1/" + one[0]).toPath()).split("\n");
        // Sorted because the order in which the two logs are merged is not checked.
        Arrays.sort(lines);
        assertEquals("line 0,line 1", String.join(",", lines));
        // Folders holding a single log are left as they were.
        assertEquals("WSI3.log", String.join(" ", new File(logs, "2").list()));
        assertEquals("WSI4.log", String.join(" ", new File(logs, "notes").list()));
    }
}
