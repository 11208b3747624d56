/*
 * Runs this class's main as a client in a separate JVM and compares the lines it prints with
 * expected text. The client is pointed through MGMT_SRV_URL at the management server address
 * stored in the test database. The model job creates, reads back and deletes events, actions, a
 * priority list and a log entry. The other job notifies events, printing the event log's latest
 * entry as the log is stopped and started, then subscribes an HTTP handler it serves itself. The
 * class setup must run first, because it reads the address into url, which each client JVM gets as
 * its first argument.
 */
package com.syrerio.xtela.core.framework.event;

import static org.junit.Assert.assertEquals;

import com.ms.xml.util.XMLOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.objectmodel.common.Action;
import com.syrerio.xtela.core.objectmodel.common.ActionExecStatus;
import com.syrerio.xtela.core.objectmodel.common.Event;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityList;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityListFactory;
import com.syrerio.xtela.core.objectmodel.common.Event_DBManager;
import com.syrerio.xtela.core.objectmodel.common.GenericEventlog;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.security.RemoteAuthTest;
import com.syrerio.xtela.core.util.MainRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clients in their own JVMs, remote (MGMT_SRV_URL) and logged in to the
 * management server stand-in, work on the event model through its proxies,
 * notify through EventDispatcherProxy and administer the event log through
 * EventAdminProxy; the event services run in the stand-in.
 */
public class RemoteEventsTest {

    private static String url;

    /** A WMI receiver's handler: keeps the events it is notified of */
    public static class Receiver implements EventHandler {
        /**
         * Static, so it is shared across instances; the HTTP handler builds a new Receiver for
         * each request. Each entry reads type/priority/annotation, e.g. 0x80006/23/subscribed.
         */
        static Vector events = new Vector();

        public void notify(String eventType, int priority, String endpointID, String eventTime, String annotation) {
            events.addElement(eventType + "/" + priority + "/" + annotation);
        }

        /**
         * Records the same text as the shorter overload, so either form of notification looks
         * alike in events.
         */
        public void notify(String eventType, int priority, String endpointID, String eventSource, String eventTime,
                           String recordID, String constraintID, String annotation) {
            events.addElement(eventType + "/" + priority + "/" + annotation);
        }
    }

    /** The client: args MGMT_SRV_URL, job; prints what it sees */
    public static void main(String[] a) throws Exception {
        // Set before anything else runs, so the client's calls go to the server at a[0]; the
        // manager class name printed below shows the effect.
        System.setProperty("MGMT_SRV_URL", a[0]);
        ClientCredentials.instance().setBasicAuth("mgmtsrv1", "changeit");
        // Any job other than model runs the dispatch branch.
        if (a[1].equals("model")) {
            // The test expects Event_DBManagerProxy here, which shows the model calls go through
            // the proxy.
            System.out.println(Event_DBManager.instance().getClass().getName());
            Event e = new Event("0x7101", "remote event");
            // The first persist stores the event and the second stores the new description; the
            // fresh Event synced below must read the renamed text.
            e.persist();
            e.setEvent_descr("remote, renamed");
            e.persist();
            Action mail = new Action(Action.MAIL, "remote mail", ""), exec = new Action(Action.EXEC, "remote exec", "");
            mail.persist();
            exec.persist();
            e.addEventAction(mail.getAction_ID(), 30);
            e.addEventAction(exec.getAction_ID(), 30);
            e.addActionSMTPAddress(mail.getAction_ID(), "r@x.local");
            e.addActionExecData(exec.getAction_ID(), "run", "/bin/true", "", "");
            e.addActionExecStatus(exec.getAction_ID(), "run", "2001-02-03 04:05:06", 5, 30);
            Event r = new Event("0x7101");
            r.sync();
            System.out.println(r.getEvent_descr() + " " + Event.getAllActionSMTPAddressesForEvent("0x7101", 30) + " " + Event.getAllActionExecDataForEvent("0x7101", 30).size()
                               + " " + ((ActionExecStatus) Event.getAllActionExecStatusForEvent("0x7101", 30).elementAt(0)).getStatus_code());
            EventPriorityList l = new EventPriorityList();
            l.setEXECFAILED(60);
            l.persist();
            // The list is released from EventPriorityListFactory before being rebuilt by its id,
            // as in EventTest; the rebuilt list must report the 60 stored here.
            EventPriorityListFactory.removeReference(l);
            // Dated 1995, so deleteByDate with the 1996 cutoff removes it; the expected output
            // reads "60 remote log 1".
            new GenericEventlog("rr", "0x7101", 1, 30, "1995-01-01 00:00:00", "ep", "remote log", "s", "c").persist();
            System.out.println(new EventPriorityList(l.getEpl_ID()).getEXECFAILED() + " " + GenericEventlog.getLatestEntry().getAnnotation()
                               + " " + GenericEventlog.deleteByDate("1996-01-01 00:00:00"));
            l.delete();
            mail.delete();
            exec.delete();
            e.delete();
        } else {
            // Persisted so its UUID can be passed to notify; the expected annotations end with
            // Endpoint="remote-event-ep".
            EndPoint ep = new EndPoint("remote-event-ep", "", "xtela.local", "127.0.0.1", "", "mgmtsrv1", "pw", 0, "test");
            ep.persist();
            EventAdminProxy admin = new EventAdminProxy();
            EventDispatcherProxy d = new EventDispatcherProxy();
            Event e = new Event("0x80005");
            // The expected output shows that notifications are logged while this event action
            // exists, and not after it is deleted below.
            e.addEventAction(101, 22);
            String[] steps = {"logged", "log stopped", "log started"};
            // Step 0 logs "logged". Step 1 stops the log first, so the latest entry still reads
            // "logged". Step 2 restarts it, and "log started" becomes the latest.
            for (int i = 0; i < steps.length; i++) {
                if (i == 1) admin.stopEventLog();
                if (i == 2) admin.startEventLog();
                d.notify("0x80005", 22, ep.getUUID(), "2001-02-03 04:05:06", steps[i]);
                System.out.println(GenericEventlog.getLatestEntry().getAnnotation());
            }
            e.deleteEventAction(101, 22);
            // With the event action gone this notification adds no entry, so the printed
            // annotation is still "log started".
            d.notify("0x80005", 22, ep.getUUID(), "2001-02-03 04:05:06", "action removed");
            System.out.println(GenericEventlog.getLatestEntry().getAnnotation());

            // Port 0 lets the system pick a free port; the handler URL below is built from the
            // port actually bound.
            HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            receiver.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try {
                        // Each request becomes an upcall on a new Receiver, and its reply document
                        // is written back; any failure becomes an IOException for the HTTP server.
                        Invocation.load(exchange.getRequestBody()).upcall(new Receiver()).save(new XMLOutputStream(reply));
                    } catch (Exception x) {
                        throw new IOException(x.toString());
                    }
                    // The reply is fully buffered, so its size is sent as a fixed length before
                    // the body.
                    exchange.sendResponseHeaders(200, reply.size());
                    exchange.getResponseBody().write(reply.toByteArray());
                    exchange.close();
                }
            });
            receiver.start();
            String handler = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/handler";
            // Subscribes the handler for 0x80006 at priority 23 only.
            d.subscribe("0x80006", 23, handler, true);
            d.notify("0x80006", 23, "subscribed");
            // Neither priority 24 nor the notification after unsubscribing reaches the handler, so
            // events holds only [0x80006/23/subscribed].
            d.notify("0x80006", 24, "other priority");
            d.unsubscribe("0x80006", 23, handler);
            d.notify("0x80006", 23, "unsubscribed");
            System.out.println(Receiver.events);
        }
        // Ends the JVM explicitly, because the receiver's HTTP server thread could otherwise keep
        // it running while the parent waits for the exit code.
        System.exit(0);
    }

    @BeforeClass
    public static void start() throws Exception {
        TestDatabase.install();
        RemoteAuthTest.start();
        Connection c = TestDatabase.connect();
        // Read after RemoteAuthTest.start, so url names the address stored in the local row at
        // that point.
        ResultSet rs = c.createStatement().executeQuery("select MGMTSRV_URL from MGMTSERVER where LOCAL_FOREIGN_FLAG = 0");
        rs.next();
        url = "http://" + rs.getString(1) + "/";
        c.close();
    }

    @AfterClass
    public static void stop() throws Exception {
        RemoteAuthTest.stop();
    }

    private static String run(String className, String[] args) throws Exception {
        MainRun r = MainRun.run(new File("."), className, args);
        // Fails with the child's stderr as the message unless it exits with 0.
        assertEquals(r.err, 0, r.exit);
        // Lines starting with Persisted, Creating or Updating are dropped ((?m) makes ^ match at
        // each line), so only the program's own lines are compared.
        return r.out.replaceAll("(?m)^(Persisted|Creating|Updating) .*\n", "").trim();
    }

    @Test
    public void aRemoteClientWorksOnTheEventModelThroughTheProxies() throws Exception {
        // Expected: the proxy class name, followed by the two lines the model job prints.
        assertEquals(Event_DBManager.class.getName() + "Proxy\nremote, renamed [r@x.local] 1 5\n60 remote log 1",
                     run(RemoteEventsTest.class.getName(), new String[] {url, "model"}));
    }

    /** the LOG action's service and a URL handler run in the stand-in; EventAdminProxy's main stops and starts the log */
    @Test
    public void eventsAreDispatchedAndTheEventLogAdministeredThroughTheStandIn() throws Exception {
        String endpoint = " Endpoint=\"remote-event-ep\"";
        // The two "logged" lines come from step 0 and step 1, when the log was stopped. The two
        // "log started" lines come from step 2 and from the notify after the event action was
        // removed. The receiver reports only the subscribed event.
        assertEquals("logged" + endpoint + "\nlogged" + endpoint + "\nlog started" + endpoint + "\nlog started" + endpoint
                     + "\n[0x80006/23/subscribed]", run(RemoteEventsTest.class.getName(), new String[] {url, "dispatch"}));
        // The output shows stop, start, stop, which leaves the log stopped.
        assertEquals("EventLog stopped\nEventLog started\nEventLog stopped", run(EventAdminProxy.class.getName(), new String[0]));
        // This depends on the previous run: its first stop fails with EventAdminException, which
        // main prints before going on, so these two assertions must run in this order.
        assertEquals("Caught exception " + EventAdminException.class.getName() + ": EventLog has not been started\n"
                     + "EventLog has not been started\nEventLog started\nEventLog stopped", run(EventAdminProxy.class.getName(), new String[0]));
    }
}
