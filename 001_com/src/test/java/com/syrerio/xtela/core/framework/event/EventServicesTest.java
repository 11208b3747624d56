/*
 * Drives each kind of event action through EventDispatcherService.notify. Event.addEventAction
 * attaches an action to an event ID at a priority, and the notify call runs it. The result is then
 * read back from the event log, a local SMTP server, the exec status rows, an SNMP listener or the
 * TEC forward queue. All tests share one endpoint, persisted in database(), and notify always
 * passes the same time. A service failure is observed by attaching action 101 at priority 50 to
 * the event that reports it, so the failure lands in the event log where latest() reads it; each
 * test detaches that action afterwards.
 */
package com.syrerio.xtela.core.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.syrerio.xtela.core.framework.tec.TECForwardService;
import com.syrerio.xtela.core.objectmodel.common.Action;
import com.syrerio.xtela.core.objectmodel.common.ActionExecStatus;
import com.syrerio.xtela.core.objectmodel.common.Event;
import com.syrerio.xtela.core.objectmodel.common.GenericEventlog;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The event services, each reached as Event_DBManager subscribes it for an
 * action of its type and notified through the EventDispatcherService.
 */
public class EventServicesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ep is the endpoint's UUID and name is its unique name; both are set once in database().
     */
    private static String ep, name;

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
        // The nanoTime suffix keeps the name unique across runs against the same database.
        EndPoint e = new EndPoint(name = "event-ep-" + System.nanoTime(), "", "xtela.local", "127.0.0.1", "", "mgmtsrv1", "pw", 0, "test");
        e.persist();
        ep = e.getUUID();
    }

    private static int action(String type) throws Exception {
        Action a = new Action(type, "test " + type, "");
        a.persist();
        // Returns the ID of the persisted action, which the tests use to attach it to events.
        return a.getAction_ID();
    }

    private static String latest() throws Exception {
        GenericEventlog g = GenericEventlog.getLatestEntry();
        // Joins the fields with '|', so a test can compare the whole entry or just its start or
        // end.
        return g.getEvent_ID() + "|" + g.getPriority() + "|" + g.getEndpointID() + "|" + g.getEvent_time_stamp() + "|" + g.getAnnotation();
    }

    private static void notify(String eventType, int priority, String annotation) throws Exception {
        // Every notify uses the shared endpoint and the same time, which the expected strings
        // repeat.
        new EventDispatcherService().notify(eventType, priority, ep, "2001-02-03 04:05:06", annotation);
    }

    /** LOG: the event goes to the event log with its endpoint, time and annotation while the log runs and the action stays */
    @Test
    public void aLogActionWritesTheEventToTheEventLogWhileTheLogRuns() throws Exception {
        Event e = new Event("0x80002");
        e.addEventAction(101, 21);
        notify("0x80002", 21, "rtt back");
        // The endpoint's name is appended to the annotation as Endpoint="...".
        assertEquals("0x80002|21|" + ep + "|2001-02-03 04:05:06|rtt back Endpoint=\"" + name + "\"", latest());
        EventLog.instance().stopEventLog();
        try {
            notify("0x80002", 21, "log stopped");
        } finally {
            EventLog.instance().startEventLog();
        }
        // Nothing was written while the log was stopped, so the latest entry is still the first
        // one.
        assertTrue(latest().endsWith("|rtt back Endpoint=\"" + name + "\""));
        notify("0x80002", 21, "log started");
        assertTrue(latest().endsWith("|log started Endpoint=\"" + name + "\""));
        e.deleteEventAction(101, 21);
        notify("0x80002", 21, "action removed");
        // With the action removed, this notify writes nothing.
        assertTrue(latest().endsWith("|log started Endpoint=\"" + name + "\""));
    }

    /** the event log is stopped only while it runs, and started only while it is stopped */
    @Test
    public void theEventLogIsStoppedAndStartedOnlyOnce() throws Exception {
        EventLog.instance().stopEventLog();
        try {
            // The second stop fails; the finally restarts the log so that later tests find it
            // running even if this check fails.
            EventLog.instance().stopEventLog();
            fail();
        } catch (EventAdminException x) {
            assertEquals("EventLog has not been started", x.getMessage());
        } finally {
            EventLog.instance().startEventLog();
        }
        try {
            EventLog.instance().startEventLog();
            fail();
        } catch (EventAdminException x) {
            assertEquals("EventLog was already started", x.getMessage());
        }
    }

    /** MAIL: a mail to each address of the action; without an SMTP server MAILSERVICEFAILED is raised */
    @Test
    public void aMailActionMailsTheEventToEachOfItsAddresses() throws Exception {
        // An SMTP server on a free port of the loopback address; the previous value of
        // event.smtp.port is kept so it can be restored.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        String port = System.setProperty("event.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        // Routes the event that reports a mail failure into the event log, where the end of the
        // test looks for it.
        new Event("0x2000f").addEventAction(101, 50);
        try {
            int a = action(Action.MAIL);
            Event e = new Event("0x40007");
            e.addEventAction(a, 41);
            e.addActionSMTPAddress(a, "ops@ops.local");
            e.addActionSMTPAddress(a, "dev@dev.local");
            notify("0x40007", 41, "undesired content");
            // Waits up to five seconds for two messages, one for each address.
            assertTrue(smtp.waitForIncomingEmail(5000, 2));
            String[] to = {"ops@ops.local", "dev@dev.local"};
            for (int i = 0; i < to.length; i++) {
                // Each recipient's inbox is looked up by its address, and the first message in it
                // is the event mail.
                MimeMessage m = smtp.getManagers().getImapHostManager().getInbox(smtp.getUserManager().getUserByEmail(to[i])).getMessages().get(0).getMimeMessage();
                assertEquals("xtela@localhost|Xtela event 0x40007, priority 41", m.getFrom()[0] + "|" + m.getSubject());
                String body = GreenMailUtil.getBody(m);
                assertTrue(body, body.contains("Endpoint: " + ep) && body.contains("Time: 2001-02-03 04:05:06") && body.contains("undesired content"));
            }
            // With the server stopped, the next mail fails, and the failure is logged at priority
            // 50 with the exception text.
            smtp.stop();
            notify("0x40007", 41, "undesired content again");
            assertTrue(latest(), latest().startsWith("0x2000f|50|" + ep + "|") && latest().contains("|The SMTP service failed to startup due to exception "));
        } finally {
            smtp.stop();
            new Event("0x2000f").deleteEventAction(101, 50);
            // System.setProperty rejects a null value, so when no port was set before, the
            // standard SMTP port 25 is written back instead.
            System.setProperty("event.smtp.port", port == null ? "25" : port);
        }
    }

    /** EXEC: each command runs with its logs and a status row records its exit code, -1 and EXECFAILED for a command that doesn't exist */
    @Test
    public void anExecActionRunsItsCommandsAndRecordsTheirExitCodes() throws Exception {
        File out = new File(tmp.getRoot(), "out.log");
        int a = action(Action.EXEC);
        Event e = new Event("0x40009");
        e.addEventAction(a, 43);
        // The first command's output goes to out.log; the other two commands are given no log
        // paths.
        e.addActionExecData(a, "1 echo", "/bin/echo hello there", out.getPath(), "");
        e.addActionExecData(a, "2 false", "/bin/false", "", "");
        e.addActionExecData(a, "3 missing", tmp.getRoot() + "/no-such-command", "", "");
        // The event that reports an exec failure is routed to the event log for the length of the
        // notify, and detached even if notify throws.
        new Event("0x20015").addEventAction(101, 50);
        try {
            notify("0x40009", 43, "desired content missing");
        } finally {
            new Event("0x20015").deleteEventAction(101, 50);
        }
        assertEquals("hello there\n", new String(Files.readAllBytes(out.toPath())));
        String status = "";
        for (Object o : Event.getAllActionExecStatusForEvent("0x40009", 43))
            status += ((ActionExecStatus) o).getInstance_name() + "=" + ((ActionExecStatus) o).getStatus_code() + " ";
        // Exit codes come in the order the commands were added: 0 from echo, 1 from false, and -1
        // for the command that could not start.
        assertEquals("1 echo=0 2 false=1 3 missing=-1 ", status);
        assertTrue(latest(), latest().startsWith("0x20015|50|") && latest().contains("no-such-command"));
    }

    /** SNMP: a trap with the event's variables arrives at the manager */
    @Test
    public void anSnmpActionSendsTheEventAsATrap() throws Exception {
        // Port 0 lets the system pick a free UDP port on the loopback address for the manager.
        DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp manager = new Snmp(udp);
        final Vector traps = new Vector();
        manager.addCommandResponder(new CommandResponder() {
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                traps.addElement(event.getPDU());
            }
        });
        manager.listen();
        // setProperty returns the previous value, which the finally restores; when there was none,
        // the standard trap port 162 is used.
        String port = System.setProperty("event.snmp.port", String.valueOf(udp.getListenAddress().getPort()));
        try {
            new Event("0x100003").addEventAction(102, 44);
            new EventDispatcherService().notify("0x100003", 44, ep, "si", "2001-02-03 04:05:06", "rec1", "con1", "undesired found");
            // Polls up to 50 times at 100 ms intervals, five seconds in all, until a trap arrives;
            // if none does, elementAt(0) below fails the test.
            for (int i = 0; i < 50 && traps.isEmpty(); i++) Thread.sleep(100);
        } finally {
            manager.close();
            System.setProperty("event.snmp.port", port == null ? "162" : port);
        }
        PDU trap = (PDU) traps.elementAt(0);
        assertEquals(PDU.TRAP, trap.getType());
        String vars = "";
        // Starts at index 1, skipping the first variable binding; the rest carry the trap OID and
        // then the notify arguments in order.
        for (int i = 1; i < trap.size(); i++) vars += trap.get(i).toValueString() + "|";
        assertEquals(EventSNMP.TRAP_OID + "|0x100003|44|" + ep + "|si|2001-02-03 04:05:06|rec1|con1|undesired found|", vars);
    }

    /** TEC: the event comes out of the forward queue as a TEC event, once; one without annotation raises TECEVENTLOSTDATA */
    @Test
    public void aTecActionQueuesTheEventForTheForwarder() throws Exception {
        new Event("0x4000b").addEventAction(103, 45);
        new Event("0x20017").addEventAction(101, 50);
        try {
            notify("0x4000b", 45, "url 'down'");
            // Single quotes in the annotation are doubled inside the quoted msg field.
            assertEquals("Xtela_Event;event_id=0x4000b;severity=MINOR;priority=45;category=4;endpoint='" + ep + "';source='';"
                         + "date='2001-02-03 04:05:06';record='';constraint='';msg='url ''down''';END\n", new TECForwardService().getEvents());
            // getEvents drains the queue, so a second call finds it empty.
            assertEquals("", new TECForwardService().getEvents());
            // A null annotation still forwards the event, with an empty msg, and reports the lost
            // data through the event log.
            notify("0x4000b", 45, null);
        } finally {
            new Event("0x20017").deleteEventAction(101, 50);
        }
        assertTrue(new TECForwardService().getEvents().endsWith(";msg='';END\n"));
        assertTrue(latest(), latest().startsWith("0x20017|50|") && latest().contains("Event forwarded to TEC is missing data: "));
    }
}
