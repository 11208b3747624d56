/*
 * Starts one StandIn management server for the class and runs this class's main in separate client
 * JVMs against it, with one job per test. Each job prints what it observes, and the test compares
 * that output. The jobs log in through ClientCredentials and make WMI calls that carry the ticket.
 * They also log in as XSiteCmdUtility does and administer principals through AuthProxy, whose
 * effects the last test reads from the database.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.MainRun;
import com.syrerio.xtela.core.util.XSiteCmdUtility;

import java.io.File;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clients in their own JVMs, remote (MGMT_SRV_URL), logging in to the
 * management server stand-in and administering principals through AuthProxy.
 * The test database's local MGMTSERVER row gets a free port and a 62 s
 * credentials lifetime for the while.
 */
public class RemoteAuthTest {

    private static StandIn server;
    private static String url;

    /** A client: args MGMT_SRV_URL, job, its arguments; prints what it sees */
    public static void main(String[] a) throws Exception {
        // a[0] is the server URL, a[1] the job, and a[2] the forged expired ticket for the login
        // job; any job other than login, wrong and again runs the administration sequence.
        System.setProperty("MGMT_SRV_URL", a[0]);
        ClientCredentials cc = ClientCredentials.instance();
        if (a[1].equals("login")) {
            cc.setBasicAuth("mgmtsrv1", "changeit");
            String ticket = cc.getCredentials();
            System.out.println("next call " + call());
            // The test expects the refresh thread to have replaced the ticket within this pause,
            // and the call after it to be served.
            Thread.sleep(3500);
            System.out.println("renewed " + !ticket.equals(cc.getCredentials()) + ", next call " + call());
            // Renewal is stopped so that the tickets set by hand below stay the ones the calls
            // carry.
            cc.stopRefreshThread();
            cc.setCredentials(ticket.substring(0, 20) + (ticket.charAt(20) == 'A' ? 'B' : 'A') + ticket.substring(21));
            System.out.println("altered ticket " + call());
            cc.setCredentials(a[2]);
            System.out.println("expired ticket " + call());
        } else if (a[1].equals("wrong")) {
            try {
                cc.setBasicAuth("mgmtsrv1", "");
            } catch (Exception x) {
                System.out.println(outcome("mgmtsrv1", "wrong") + ", " + x.getMessage());
            }
        } else if (a[1].equals("again")) {
            // Tries a wrong password, then the right one, then a call that the test expects to be
            // served.
            System.out.println(outcome("mgmtsrv1", "wrongpw") + ", " + outcome("mgmtsrv1", "changeit") + ", " + call());
        } else {
            cc.setBasicAuth("mgmtsrv1", "changeit");
            Auth auth = new AuthProxy();
            auth.createUser("rae", "Rae", "", "old");
            auth.setPassword("rae", "new");
            // After the password change, the old password fails and the new one logs in.
            System.out.println(outcome("rae", "old") + ", " + outcome("rae", "new"));
            cc.setBasicAuth("mgmtsrv1", "changeit");
            auth.importUsers("<importRoot VERSION=\"1.0\"><user><identity>sam</identity><username>Sam</username>"
                + "<descr/><password>pw</password><override>0</override></user></importRoot>");
            auth.createGroup("desk", "Desk", "");
            auth.addPrincipalToGroup("desk", "rae");
            auth.removePrincipalFromGroup("desk", "rae");
            auth.addRemovePrincipals("<memberRoot VERSION=\"1.0\"><add><group>desk</group><principal>sam</principal></add>"
                + "<add><group>desk</group><principal>rae</principal></add>"
                + "<remove><group>desk</group><principal>rae</principal></remove></memberRoot>");
            int role = auth.createRole("clerk", "");
            // Role 90 is created with a given id and then redefined, so the user ends up holding
            // teller and clerk.
            auth.createRole(90, "r90", "");
            auth.defineRole(90, "teller", "", "");
            auth.setRolesForPrincipal("sam", "90#" + role);
            auth.defineMgmtServer("ms7@seventh.domain", "Seventh", 1, "127.0.0.1:1", 60000L, "http", "pw");
            auth.createUser("uma", "Uma", "", "pw");
            auth.deletePrincipal("uma");
            try {
                // A second createUser for the same id; the exception's class name is the last line
                // printed.
                auth.createUser("rae", "Rae", "", "old");
            } catch (Exception x) {
                System.out.println(x.getClass().getName());
            }
        }
        System.exit(0);
    }

    /** A WMI call to a DBManager servlet: "served", or the exception it got */
    private static String call() throws Exception {
        // Asks the User_DBManagerServlet at the server URL for readAllUsers and reports a WMI
        // exception reply by its message, such as Unauthorized.
        Document d = new Invocation("readAllUsers")
            .tranceive(new URL(System.getProperty("MGMT_SRV_URL") + "com.syrerio.xtela.core.objectmodel.resources.User_DBManagerServlet"));
        return WMI.isException(d) ? new WebMethodException(d).getMessage() : "served";
    }

    /** Logs in as XSiteCmdUtility does: "logged in", or the message of its failure */
    private static String outcome(String user, String password) {
        try {
            Login.login(user, password);
            return "logged in";
        } catch (Exception x) {
            return x.getMessage();
        }
    }

    /**
     * Subclassed only to reach loginToMgmtServer of XSiteCmdUtility; the class is abstract and is
     * never instantiated.
     */
    static abstract class Login extends XSiteCmdUtility {
        static void login(String user, String password) throws Exception {
            loginToMgmtServer(user, password);
        }
    }

    private static String run(String job, String arg) throws Exception {
        // The client JVM gets the server URL, the job and its argument, and its stderr becomes the
        // failure message if it exits with a non-zero code.
        MainRun r = MainRun.run(new File("."), RemoteAuthTest.class.getName(), new String[] {url, job, arg});
        assertEquals(r.err, 0, r.exit);
        return r.out.trim();
    }


    @BeforeClass
    public static void start() throws Exception {
        server = new StandIn("CREDS_LIFETIME = 62000", new String[0]);
        url = server.url;
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void loginGetsATicketThatIsRenewedAndCarriedByTheNextCalls() throws Exception {
        // The key is the local server's id followed by its password, read from the local
        // MGMTSERVER row.
        String key = TestDatabase.query("select MGMTSRVID || PASSWORD from MGMTSERVER where LOCAL_FOREIGN_FLAG = 0");
        // The ticket text holds the principal, the domain, role set 3 and an expiry one second in
        // the past, one per line.
        String text = "mgmtsrv1@xtela.local\nxtela.local\n3\n" + (System.currentTimeMillis() - 1000);
        ClientCrypto c = new ClientCrypto();
        c.setPassword(key);
        // Encrypts the text with its hash over key and text appended, and removes the line breaks
        // that the Base64 cipher contains so the ticket is one string.
        String expired = c.encrypt(text + "\n" + new ClientCrypto().oneWayHash(key + "\n" + text)).replace("\n", "");
        assertEquals("next call served\nrenewed true, next call served\naltered ticket Unauthorized\n"
                     + "expired ticket Unauthorized", run("login", expired));
    }

    @Test
    public void wrongOrEmptyPasswordDoesNotLogIn() throws Exception {
        assertEquals("Could not authenticate user, empty password string for setBasicAuth", run("wrong", ""));
    }

    @Test
    public void rightPasswordLogsInAfterAWrongOne() throws Exception {
        assertEquals("Could not authenticate user, logged in, served", run("again", ""));
    }

    @Test
    public void principalsGroupsRolesAndServersAreAdministeredThroughAuthProxy() throws Exception {
        assertEquals("Could not authenticate user, logged in\n" + AuthAlreadyExistsException.class.getName(),
                     run("admin", ""));
        // The rows come back joined by a space in id order: first the changed password of the
        // first user, then the password of the imported user.
        assertEquals("new pw", TestDatabase.query("select PASSWORD from USERTABLE where USERID in ('rae', 'sam') order by USERID"));
        // The group keeps only the imported user, because the other user was added and removed
        // twice.
        assertEquals("sam", TestDatabase.query("select RESOURCEID from RSRCCOLLECTIONMAP where COLLECTIONID = 'desk'"));
        assertEquals("clerk teller", TestDatabase.query("select ROLENAME from ROLE, PRINCIPALROLEMAP where ROLE.ROLEID = "
            + "PRINCIPALROLEMAP.ROLEID and RESOURCEID = 'sam' order by ROLENAME"));
        assertEquals("seventh.domain", TestDatabase.query("select ADMINDOMAIN_NAME from MGMTSERVER where MGMTSRVID = 'ms7'"));
        assertEquals("", TestDatabase.query("select USERID from USERTABLE where USERID = 'uma'"));
    }
}
