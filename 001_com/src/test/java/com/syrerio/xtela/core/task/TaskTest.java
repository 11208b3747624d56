/*
 * Integration tests for tasks kept in the test database: storing each task type with its
 * parameters, constraints, schedule and endpoints, rebuilding it through TaskFactory.createTask,
 * and finding it through the Task listing queries. Other tests drive a task's state through its
 * per-endpoint task map, check delete and destroy, and run tasks under TaskController while
 * capturing its console output. The database and the two shared endpoints in eps are set up once
 * before all tests. The helper store persists a task with a repeating schedule and then drops the
 * factory's reference, so each later createTask builds a new object. The helper count finds a UUID
 * in any returned listing.
 */
package com.syrerio.xtela.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerAbstractTask;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTask;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskConstraints;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters;
import com.syrerio.xtela.core.objectmodel.cswi.CSWITask;
import com.syrerio.xtela.core.objectmodel.cswi.CSWITaskParameters;
import com.syrerio.xtela.core.objectmodel.eaa.EAAAbstractTask;
import com.syrerio.xtela.core.objectmodel.eaa.EAATask;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.objectmodel.stm.STMRTask;
import com.syrerio.xtela.core.objectmodel.stm.STMRTaskParameters;
import com.syrerio.xtela.core.objectmodel.stm.StmAbstractTask;
import com.syrerio.xtela.core.objectmodel.stm.StmTask;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskConstraints;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskParameters;
import com.syrerio.xtela.core.objectmodel.stm.StmTransConstraints;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaskTest {

    /**
     * Two endpoints shared by the map, controller and endpoint-listing tests, created once in
     * database().
     */
    private static EndPoint[] eps;

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
        eps = new EndPoint[] {endPoint(), endPoint()};
    }

    private static EndPoint endPoint() throws Exception {
        // System.nanoTime makes each endpoint's name distinct across every call in a run.
        EndPoint e = new EndPoint("task-ep-" + System.nanoTime(), "", "xtela.local", "127.0.0.1", "", "mgmtsrv1", "pw", 0, "test");
        e.persist();
        return e;
    }

    /**
     * Builds a schedule that starts now and either runs once or repeats every second forever; it
     * is not persisted here, and the tests below expect its ID to equal the owning task's UUID
     * once loaded.
     */
    private static TaskSchedule schedule(boolean once) throws Exception {
        StandardTaskSchedule s = new StandardTaskSchedule();
        s.setStartNow(true);
        if (once) {
            s.setRunOnce(true);
        } else {
            s.setRunForever(true);
            s.setInnerUnit(StandardTaskSchedule.SECONDS);
            s.setInnerNumUnits(1);
        }
        TaskSchedule ts = new TaskSchedule();
        s.saveContent(ts);
        return ts;
    }

    private static Task store(Task t, String name, EndPoint[] on) throws Exception {
        t.setName(name);
        t.setDescription("a " + name);
        t.setCreator("test");
        t.setTaskSchedule(schedule(false));
        t.setEndPoints(on);
        t.persist();
        // Drops the factory's reference to t after persisting; the createTask calls below then
        // return objects of the concrete class instead of the abstract instance stored, as the
        // class assertion shows.
        TaskFactory.removeReference(t);
        return t;
    }

    /**
     * Counts how many listed elements carry the UUID; each element must be a Task, TaskParameters
     * or TaskConstraints, since any other type fails the final cast with ClassCastException.
     * Counting instead of testing presence lets a listing that repeats an entry fail an
     * assertEquals of 1.
     */
    private static int count(Enumeration e, String uuid) {
        int n = 0;
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            String u = o instanceof Task ? ((Task) o).getUUID() : o instanceof TaskParameters ? ((TaskParameters) o).getUUID() : ((TaskConstraints) o).getUUID();
            if (u.equals(uuid)) n++;
        }
        return n;
    }


    /** each type stored with its parameters, constraints, schedule and two endpoints comes back as its concrete class */
    @Test
    public void aTaskOfEachTypeIsStoredAndLoadedBackAsItsConcreteClassAndListed() throws Exception {
        EAAAbstractTask eaa = new EAAAbstractTask();
        EAATaskParameters ep = new EAATaskParameters();
        ep.setURIFilters(new String[] {"/x"});
        ep.setRequestThrottle(3);
        eaa.setParameters(ep);
        // The second of the three values is read back later as the render time constraint (200).
        eaa.setTaskConstraints(new EAATaskConstraints(100, 200, 300));
        CrawlerAbstractTask crawler = new CrawlerAbstractTask();
        CrawlerTaskParameters cp = new CrawlerTaskParameters();
        cp.setRootURL("http://127.0.0.1/");
        crawler.setParameters(cp);
        CrawlerTaskConstraints cc = new CrawlerTaskConstraints(1, 99, "", "", "");
        cc.setVerificationList(new String[] {"a", "b"});
        crawler.setTaskConstraints(cc);
        StmAbstractTask stm = new StmAbstractTask();
        stm.setParameters(new StmTaskParameters("", "http://127.0.0.1/t.xml"));
        StmTaskConstraints sc = new StmTaskConstraints(11, 22);
        Vector trans = new Vector();
        // Two transaction constraints with indices 0 and 1 and response codes "200" and "201";
        // index 1 is read back later to give "201".
        for (int i = 0; i < 2; i++) {
            StmTransConstraints t = new StmTransConstraints();
            t.setTransIndex(i);
            t.setResponseCodeList(new String[] {"20" + i});
            trans.addElement(t);
        }
        sc.setTransConstraints(trans);
        stm.setTaskConstraints(sc);
        STMRTask stmr = new STMRTask();
        STMRTaskParameters rp = new STMRTaskParameters();
        rp.setXmlTransDefUrl("http://127.0.0.1/r.xml");
        stmr.setParameters(rp);
        CSWITask cswi = new CSWITask();
        CSWITaskParameters wp = new CSWITaskParameters();
        wp.setServerHostname("web1");
        cswi.setParameters(wp);

        // Fresh endpoints, so the per-endpoint count below holds exactly the five tasks stored
        // here.
        EndPoint[] on = {endPoint(), endPoint()};
        Task[] made = {store(eaa, "eaa", on), store(crawler, "crawler", on), store(stm, "stm", on), store(stmr, "stmr", on), store(cswi, "cswi", on)};
        // Runs in parallel with made: each stored abstract or plain task must come back as the
        // class at the same index.
        Class[] concrete = {EAATask.class, CrawlerTask.class, StmTask.class, STMRTask.class, CSWITask.class};
        for (int i = 0; i < made.length; i++) {
            String id = made[i].getUUID(), type = made[i].getType();
            Task r = TaskFactory.createTask(id, type);
            assertSame(concrete[i], r.getClass());
            assertTrue(type, r.equals(made[i]));
            assertEquals(2, r.getEndPoints().length);
            // The loaded schedule's ID is the task's own UUID, and its unit is the SECONDS set by
            // schedule(false).
            assertEquals(id, r.getTaskSchedule().getScheduleID());
            assertEquals(TaskSchedule.SECONDS, r.getTaskSchedule().getInnerUnitType());
        }
        for (int i = 0; i < made.length; i++) {
            String id = made[i].getUUID(), type = made[i].getType();
            assertEquals(1, count(Task.getTasks(type), id));
            assertEquals(1, count(Task.getAbstractTasksByState(Task.COMMITTED), id));
            assertEquals(1, count(Task.getAbstractTasksByStateOfType(Task.COMMITTED, type), id));
            // Queries under a type the task does not have: CSWITASK for the EAA task at index 0
            // and EAATASK for all others, so a listing that ignored the type would give 1 here.
            assertEquals(0, count(Task.getAbstractTasksByStateOfType(Task.COMMITTED, i == 0 ? Task.CSWITASK : Task.EAATASK), id));
            // Each type appears only once on these endpoints, so each typed listing on on[1] has
            // exactly one task.
            assertEquals(1, Task.getTasksOnEndpointOfType(on[1].getUUID(), type).size());
        }
        assertEquals(5, Task.getTaskIdsForEndpoint(on[0].getUUID()).length);

        EAATask e = (EAATask) TaskFactory.createTask(made[0].getUUID(), Task.EAATASK);
        assertTrue(((EAATaskParameters) e.getParameters()).equals(ep, true));
        assertEquals(200, ((EAATaskConstraints) e.getTaskConstraints()).getRenderTimeConstraint());
        CrawlerTask c = (CrawlerTask) TaskFactory.createTask(made[1].getUUID(), Task.CRAWLERTASK);
        assertEquals("http://127.0.0.1/", ((CrawlerTaskParameters) c.getParameters()).getRootURL());
        assertEquals(Arrays.asList(new String[] {"a", "b"}), Arrays.asList(((CrawlerTaskConstraints) c.getTaskConstraints()).getVerificationList()));
        StmTask s = (StmTask) TaskFactory.createTask(made[2].getUUID(), Task.STMTASK);
        assertEquals("http://127.0.0.1/t.xml", ((StmTaskParameters) s.getParameters()).getXmlTransDefUrl());
        assertEquals(22, ((StmTaskConstraints) s.getTaskConstraints()).getRoundTripTimeConstraint());
        assertEquals(2, StmTransConstraints.readByConstraintID(made[2].getUUID()).size());
        assertEquals("201", StmTransConstraints.readByIndex(made[2].getUUID(), 1).getResponseCodeList()[0]);
        // The STMR parameters are cast to StmTaskParameters; the cast only succeeds if the loaded
        // object is one, and getXmlTransDefUrl returns the URL set through STMRTaskParameters.
        assertEquals("http://127.0.0.1/r.xml", ((StmTaskParameters) TaskFactory.createTask(made[3].getUUID(), Task.STMRTASK).getParameters()).getXmlTransDefUrl());
        assertEquals("web1", ((CSWITaskParameters) TaskFactory.createTask(made[4].getUUID(), Task.CSWITASK).getParameters()).getServerHostname());

        assertEquals(1, count(EAATaskParameters.getTaskParameters(), made[0].getUUID()));
        assertEquals(1, count(EAATaskConstraints.getTaskConstraints(), made[0].getUUID()));
        assertEquals(1, count(CrawlerTaskParameters.getTaskParameters(), made[1].getUUID()));
        assertEquals(1, count(CrawlerTaskConstraints.getTaskConstraints(), made[1].getUUID()));
        assertEquals(1, count(StmTaskParameters.getTaskParameters(), made[2].getUUID()));
        // The STMR task's parameters are not listed by StmTaskParameters.getTaskParameters but are
        // listed by STMRTaskParameters.
        assertEquals(0, count(StmTaskParameters.getTaskParameters(), made[3].getUUID()));
        assertEquals(1, count(STMRTaskParameters.getTaskParameters(), made[3].getUUID()));
        assertEquals(1, count(StmTaskConstraints.getTaskConstraints(), made[2].getUUID()));
        assertEquals(1, count(CSWITaskParameters.getTaskParameters(), made[4].getUUID()));
    }

    /** a task on one endpoint is listed by it; a task on two is listed through the task map */
    @Test
    public void tasksAreListedByEndpoint() throws Exception {
        // A new endpoint, so its listings hold only the two tasks stored in this test.
        EndPoint own = endPoint();
        Task one = store(new EAAAbstractTask(), "one endpoint", new EndPoint[] {own});
        Task two = store(new EAAAbstractTask(), "two endpoints", new EndPoint[] {own, eps[0]});
        assertEquals(1, count(Task.getTasks(own), one.getUUID()));
        assertEquals(1, count(Task.getTasks(own, Task.EAATASK), one.getUUID()));
        // Asserts the IDs in order, one-endpoint task first, not just membership.
        assertEquals(Arrays.asList(new String[] {one.getUUID(), two.getUUID()}), Arrays.asList(Task.getTaskIdsForEndpoint(own.getUUID())));
        // Both tasks are EAA tasks on own, so the typed query finds two and the STM query none.
        assertEquals(2, Task.getTasksOnEndpointOfType(own.getUUID(), Task.EAATASK).size());
        assertEquals(0, Task.getTasksOnEndpointOfType(own.getUUID(), Task.STMTASK).size());
    }

    /** the task completes when no endpoint is left committed: incomplete if one was; delete marks it, destroy removes every row */
    @Test
    public void theTaskMapCompletesTheTaskAndDeleteAndDestroyRemoveIt() throws Exception {
        // Two passes: the first endpoint ends COMPLETED or INCOMPLETE and the second always
        // COMPLETED; the task must end in the first endpoint's state, COMPLETED then INCOMPLETE.
        String[] ends = {Task.COMPLETED, Task.INCOMPLETE};
        for (int k = 0; k < ends.length; k++) {
            // Stored on both shared endpoints, so the task map has two rows, as the count after
            // delete checks.
            String id = store(new StmAbstractTask(), "map", eps).getUUID();
            Task r = TaskFactory.createTask(id, Task.STMTASK);
            for (int i = 0; i < eps.length; i++) {
                // Before the second update the task must still be COMMITTED, because the other
                // endpoint has not finished.
                assertEquals(Task.COMMITTED, r.getState());
                r.setEndPointID(eps[i].getUUID());
                r.setState(i == 0 ? ends[k] : Task.COMPLETED);
                // setEndPointID picks which map row updateTaskMap writes; sync then reloads the
                // task's overall state computed from the map.
                r.updateTaskMap();
                r.sync();
            }
            assertEquals(ends[k], r.getState());
            // Drops the loaded object so delete and the state check act on new loads from the
            // database.
            TaskFactory.removeReference(r);
            Task d = TaskFactory.createTask(id, Task.STMTASK);
            d.delete();
            // Delete leaves the task in RECORDED state and listed by that state, and keeps both
            // task map rows.
            assertEquals(Task.RECORDED, TaskFactory.createTask(id, Task.STMTASK).getState());
            assertEquals(1, count(Task.getAbstractTasksByState(Task.RECORDED), id));
            assertEquals(2, Integer.parseInt(TestDatabase.query("select count(*) from TASKMAP where TASKID = '" + id + "'")));
            TaskFactory.createTask(id, Task.STMTASK).destroy();
            // Destroy must leave no rows keyed by the task's UUID in the task, task map, schedule
            // and parameters tables; each table name is the assertion message.
            String[][] gone = {{"TASK", "UUID"}, {"TASKMAP", "TASKID"}, {"TASKSCHEDULE", "SCHEDULEID"}, {"TASKPARAMETERS", "UUID"}};
            for (int g = 0; g < gone.length; g++) assertEquals(gone[g][0], 0, Integer.parseInt(TestDatabase.query("select count(*) from " + gone[g][0] + " where " + gone[g][1] + " = '" + id + "'")));
        }
    }

    /** a run-once task starts, executes once and stops; a repeating one executes again each second until stopped */
    @Test
    public void theControllerRunsATaskOnItsSchedule() throws Exception {
        // The controller reports through System.out, so output is captured into a buffer and the
        // old stream put back in finally even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        TaskController once, repeating;
        String[] ids = new String[2];
        try {
            for (int k = 0; k < 2; k++) {
                EAAAbstractTask t = new EAAAbstractTask();
                t.setName("controlled" + k);
                // k == 0 makes a run-once task, k == 1 one that repeats every second.
                t.setTaskSchedule(schedule(k == 0));
                t.setEndPoints(eps);
                t.persist();
                ids[k] = t.getUUID();
                TaskFactory.removeReference(t);
            }
            once = new TaskController(TaskFactory.createTask(ids[0], Task.EAATASK));
            repeating = new TaskController(TaskFactory.createTask(ids[1], Task.EAATASK));
            once.start();
            repeating.start();
            // Waits up to 5 s for the run-once controller to finish, then 2.5 s more so the
            // repeating one executes several times.
            once.join(5000);
            Thread.sleep(2500);
            assertTrue(repeating.isAlive());
            // Stops with reason 2, which later shows as status 2 and in the "reason-2" line; the
            // run-once task ends by itself with status 1 and reason 1.
            repeating.stop(2);
            repeating.join(5000);
        } finally {
            System.setOut(out);
        }
        String log = seen.toString();
        assertFalse(once.isAlive());
        assertEquals(1, once.getStatus());
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
        // of matches even when a match ends the log; the trailing space keeps the match on the
        // whole ID.
        assertEquals(1, log.split("Calling execute\\(\\) on Task " + ids[0] + " ", -1).length - 1);
        assertTrue(log.contains("Stopping task controlled0 reason-1"));
        int runs = log.split("Calling execute\\(\\) on Task " + ids[1] + " ", -1).length - 1;
        // Either count is accepted because how many one-second runs happen before stop depends on
        // thread timing; the log is the failure message.
        assertTrue(log, runs == 3 || runs == 4);
        assertEquals(2, repeating.getStatus());
        assertTrue(log.contains("Stopping task controlled1 reason-2"));
    }

    /** a task whose schedule does not parse is aborted, not run */
    @Test
    public void aScheduleThatDoesNotParseAbortsTheController() throws Exception {
        EAAAbstractTask t = new EAAAbstractTask();
        // A start time that does not parse; the controller is already finished after construction,
        // and after start its status is ABORT.
        TaskSchedule s = new TaskSchedule("unparsed");
        s.setStartDateTime("tomorrow");
        t.setTaskSchedule(s);
        TaskController c = new TaskController(t);
        assertTrue(c.isFinished());
        c.start();
        c.join(5000);
        assertEquals(Executable.ABORT, c.getStatus());
    }

    /** an unknown type or uuid ends in the code's own exceptions */
    @Test
    public void anUnknownTypeOrTaskIsRefused() throws Exception {
        try {
            // An unknown type fails with DBSyncException naming the type; a known type with an
            // unknown UUID fails with DBNoSuchElementException.
            TaskFactory.createTask("no-such-type", "NOSUCHTASK");
            fail();
        } catch (DBSyncException e) {
            assertEquals("Invalid type of task: NOSUCHTASK", e.getMessage());
        }
        try {
            TaskFactory.createTask("no-such-task", Task.EAATASK);
            fail();
        } catch (DBNoSuchElementException e) {
        }
    }
}
