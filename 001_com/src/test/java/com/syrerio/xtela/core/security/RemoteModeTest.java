package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.objectmodel.eaa.EAAAbstractTask;
import com.syrerio.xtela.core.objectmodel.eaa.EAAStatistics;
import com.syrerio.xtela.core.objectmodel.eaa.EAATask;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.Resource;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollection;
import com.syrerio.xtela.core.objectmodel.resources.User;
import com.syrerio.xtela.core.objectmodel.security.CERTIFICATE;
import com.syrerio.xtela.core.objectmodel.security.ROLE;
import com.syrerio.xtela.core.task.StandardTaskSchedule;
import com.syrerio.xtela.core.task.Task;
import com.syrerio.xtela.core.task.TaskFactory;
import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;
import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client in remote mode (MGMT_SRV_URL), logged in to the management
 * server stand-in, works on the object model through the DBManager proxies.
 */
public class RemoteModeTest {

    /** The client: arg MGMT_SRV_URL; prints what it reads back */
    public static void main(String[] a) throws Exception {
        System.setProperty("MGMT_SRV_URL", a[0]);
        ClientCredentials.instance().setBasicAuth("mgmtsrv1", "changeit");
        // Created at 100, so the first nextval is expected to return 101, the value the test
        // matches on the first printed line.
        new Sequence("remoteseq", 100).persist();
        System.out.println("sequence " + Sequence.nextval("remoteseq") + " domain " + LocalDomain.instance().getId());
        new User("ruth", "mgmtsrv1", "Ruth", "", "pw", 0).persist();
        try {
            // Persisting the same user id a second time must fail; the test expects the class name
            // DBPersistException on the second printed line.
            new User("ruth", "mgmtsrv1", "Ruth", "", "pw", 0).persist();
        } catch (Exception x) {
            System.out.println("again " + x.getClass().getName());
        }
        // For this object, the next three and the endpoint, only one name column each is checked,
        // by a single union query in the test.
        new MgmtServer("msr", "remote.domain", "", MgmtServer.FOREIGN, "127.0.0.1:1", 60000, "http", "pw", 0).persist();
        new ResourceCollection("rcol", "rcol", "", Resource.COLLECTION, "mgmtsrv1").persist();
        new ROLE("mgmtsrv1", "remoter", "", ROLE.USERDEFINED).persist();
        new CERTIFICATE("cn=remote", "X.509", "cn=ca", "MII", "2031-01-02 03:04:05").persist();
        Vector entries = new Vector();
        entries.addElement(new AclEntry("runTask:false:xtela.local 4"));
        new AclImpl("remoteacl", entries);
        String acl = "";
        // A new AclImpl built from the name alone reads the list back; joining its entries must
        // reproduce the one entry string exactly.
        for (Enumeration e = new AclImpl("remoteacl").elements(); e.hasMoreElements(); ) acl += e.nextElement();
        System.out.println("acl " + acl);

        EndPoint ep = new EndPoint("remote-ep", "", "xtela.local", "127.0.0.1", "", "mgmtsrv1", "pw", 0, "test");
        ep.persist();
        StandardTaskSchedule s = new StandardTaskSchedule();
        s.setStartNow(true);
        s.setRunOnce(true);
        TaskSchedule ts = new TaskSchedule();
        s.saveContent(ts);
        EAAAbstractTask t = new EAAAbstractTask();
        t.setName("remote");
        EAATaskParameters p = new EAATaskParameters();
        p.setURIFilters(new String[] {"/x", "/y"}); // a list delimited by a control character
        t.setParameters(p);
        // getRenderTimeConstraint returns the second argument, so the printed line shows 2.
        t.setTaskConstraints(new EAATaskConstraints(1, 2, 3));
        t.setTaskSchedule(ts);
        t.setEndPoint(ep);
        t.persist();
        // Counted before the insert, so the printed difference is 1 however many statistics rows
        // already exist.
        int statistics = EAAStatistics.countEntries();
        new EAAStatistics("rs1", t.getUUID(), "10.0.0.1", "u", "basic", "2001-03-05 14:07:09", "GET", "/a", "HTTP/1.0", 200, 10, "10.0.0.9", 1, 2, 3, 4).persist();
        TaskFactory.removeReference(t);
        EAATask r = (EAATask) TaskFactory.createTask(t.getUUID(), Task.EAATASK);
        // Expected as task remote /y 2 1 1 statistics 1: the name, the second URI filter, the
        // render time, one endpoint, one EAA task on it and one new statistics row.
        System.out.println("task " + r.getName() + " " + ((EAATaskParameters) r.getParameters()).getURIFilters()[1] + " " + ((EAATaskConstraints) r.getTaskConstraints()).getRenderTimeConstraint()
                           + " " + r.getEndPoints().length + " " + Task.getTasksOnEndpointOfType(ep.getUUID(), Task.EAATASK).size()
                           + " statistics " + (EAAStatistics.countEntries() - statistics));
        // Once the single endpoint is marked COMPLETED in the task map, sync is expected to bring
        // the task's own state to COMPLETED.
        r.setEndPointID(ep.getUUID());
        r.setState(Task.COMPLETED);
        r.updateTaskMap();
        r.sync();
        System.out.println("state " + r.getState());
        r.delete();
        // destroy runs on a fresh read-back instance; the test then finds no TASK, TASKMAP or
        // EAATASKCONSTRAINTS row for the UUID and no rs1 statistics row.
        TaskFactory.createTask(t.getUUID(), Task.EAATASK).destroy();
        System.out.println("destroyed " + t.getUUID());
        // The test requires exit code 0.
        System.exit(0);
    }


    /**
     * Shared by the test method; started once before it and closed after it.
     */
    private static StandIn server;

    @BeforeClass
    public static void start() throws Exception {
        TestDatabase.install();
        server = new StandIn("", new String[0]);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void aRemoteClientWorksOnTheObjectModelThroughTheProxies() throws Exception {
        MainRun r = MainRun.run(new File("."), RemoteModeTest.class.getName(), new String[] {server.url});
        assertEquals(r.err, 0, r.exit);
        // (?m) lets ^ match at each line start, so every progress line beginning with Persisted,
        // Creating or Updating is dropped, leaving main's six prints at indexes 0 to 5.
        String[] out = r.out.replaceAll("(?m)^(Persisted|Creating|Updating) .*\n", "").trim().split("\n");
        // The last line is destroyed followed by the task UUID, which the row counts below look
        // up.
        String id = out[out.length - 1].substring("destroyed ".length());
        assertEquals("sequence 101 domain mgmtsrv1", out[0]);
        assertEquals("again com.syrerio.xtela.core.objectmodel.kernel.DBPersistException", out[1]);
        assertEquals("acl runTask:false:xtela.local 4", out[2]);
        assertEquals("task remote /y 2 1 1 statistics 1", out[3]);
        assertEquals("state COMPLETED", out[4]);
        // One value per selected row, in query order.
        assertEquals("Ruth remote.domain rcol remoter cn=remote remote-ep", TestDatabase.query(
            "select USERNAME from USERTABLE where USERID = 'ruth' union all select ADMINDOMAIN_NAME from MGMTSERVER where MGMTSRVID = 'msr'"
            + " union all select NAME from RESOURCECOLLECTION where COLLECTIONID = 'rcol' union all select ROLENAME from ROLE where ROLENAME = 'remoter'"
            + " union all select CERTIFICATENAME from CERTIFICATE where CERTIFICATENAME = 'cn=remote' union all select NAME from ENDPOINT where NAME = 'remote-ep'"));
        // All four counts must be zero after destroy.
        assertEquals("0 0 0 0", TestDatabase.query("select count(*) from TASK where UUID = '" + id + "' union all select count(*) from TASKMAP where TASKID = '" + id
            + "' union all select count(*) from EAATASKCONSTRAINTS where UUID = '" + id + "' union all select count(*) from EAASTATISTICS where RECORDID = 'rs1'"));
    }
}
