/*
 * Runs DBInstaller through TestDatabase and MainRun, and checks what was committed through a
 * direct JDBC connection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DBInstallerTest {

    /**
     * Reads the first column of the first row, so the query must return at least one row, as a
     * count(*) does.
     */
    private static int count(String sql) throws Exception {
        Connection c = TestDatabase.connect();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    @Test
    public void installsEveryComponentInPriorityOrderInOneTransaction() throws Exception {
        MainRun r = TestDatabase.install();
        int kernel = r.out.indexOf("INSTALLING: KernelDBIC");
        assertTrue(r.out, kernel >= 0 && kernel < r.out.indexOf("INSTALLING: TasksDBIC"));
        int queries = count("select count(*) from QDATA");
        assertTrue(queries > 0);

        // installed again, the first component fails and nothing is committed
        r = MainRun.run(new File("."), "DBInstaller", new String[] {TestDatabase.props("xtela_test").getPath()});
        assertEquals(2, r.exit);
        assertEquals(queries, count("select count(*) from QDATA"));
    }

    @Test
    public void aMissingPropertiesFileOrNoArgumentExitsWithOne() throws Exception {
        // Exit code 1 covers both a properties file that can't be read and a missing argument,
        // each with its own message.
        MainRun r = MainRun.run(new File("."), "DBInstaller", new String[] {"no-such.properties"});
        assertEquals(1, r.exit);
        assertTrue(r.out.contains("File IO exception"));
        r = MainRun.run(new File("."), "DBInstaller", new String[0]);
        assertEquals(1, r.exit);
        assertTrue(r.out.startsWith("Usage: DBInstaller"));
    }
}
