/*
 * Drives AuthService as the local management server does, then checks the results through decoded
 * Credentials tickets, PrincipalFactory and direct SQL counts. The database is installed once for
 * the class and shared by every test, so each test creates its principals under names of its own.
 * The batch methods take an XML root with a VERSION attribute and answer with one result element
 * per entry, each carrying a numeric code.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class AuthServiceTest {

    /** the service as the local management server uses it */
    private static AuthService admin;

    @BeforeClass
    public static void install() throws Exception {
        TestDatabase.install();
        admin = new AuthService("mgmtsrv1");
    }

    /**
     * Gives the role set of a principal as a freshly issued ticket carries it, in the "#"-joined
     * form such as 3#4, and an empty string when the principal holds no role.
     */
    private static String roles(String principal) throws Exception {
        return new Credentials(new AuthService(principal).getCredentials()).getRoleSet().toString();
    }

    /**
     * Runs a single-value query on a new connection and returns the first column of the first row,
     * closing the connection afterwards.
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
    public void ticketOfAStoredUserDecodesIntoItsDomainRolesAndExpiry() throws Exception {
        admin.createUser("ann@xtela.local", "Ann", "", "pw");
        // The user was created with the local domain appended, yet the bare id reaches the same
        // principal.
        admin.setRolesForPrincipal("ann", "3#4");
        Credentials c = new Credentials(new AuthService("ann").getCredentials());
        assertEquals("xtela.local", c.getDomain());
        assertEquals("3#4", c.getRoleSet().toString());
        assertFalse(c.hasExpired());
    }

    @Test
    public void unknownOrMalformedPrincipalGetsNoCredentials() throws Exception {
        // An unknown id and an id with two @ signs must both throw when a ticket is asked for.
        String[] principals = {"nobody", "a@b@c"};
        for (int i = 0; i < principals.length; i++) {
            try {
                new AuthService(principals[i]).getCredentials();
                fail(principals[i]);
            } catch (AuthorizationException x) {
            }
        }
    }

    @Test(expected = AuthorizationException.class)
    public void alteredTicketIsRefused() throws Exception {
        String t = admin.getCredentials();
        // Swaps the character at index 20 between A and B, so the ticket always differs in exactly
        // one place, and decoding it must fail.
        new Credentials(t.substring(0, 20) + (t.charAt(20) == 'A' ? 'B' : 'A') + t.substring(21));
    }

    @Test(expected = AuthAlreadyExistsException.class)
    public void createUserRefusesAStoredPrincipal() throws Exception {
        admin.createUser("ben", "Ben", "", "pw");
        admin.createUser("ben", "Ben", "", "pw");
    }

    @Test
    public void importAnswersACodePerUserAndOverridesPasswordsWhenAsked() throws Exception {
        admin.createUser("cal", "Cal", "", "old");
        String reply = admin.importUsers("<importRoot VERSION=\"1.0\">"
            + "<user><identity>dee</identity><username>Dee</username><descr/><password>pw</password><override>0</override></user>"
            + "<user><identity>cal</identity><username>Cal</username><descr/><password>new</password><override>1</override></user>"
            + "<user><identity>a@b@c</identity></user></importRoot>");
        // The codes per entry are 0 for the new user, 1 for the stored user whose override is 1,
        // and 2 for the malformed id; the override replaced the stored password, as the next line
        // checks.
        assertEquals("<importRoot VERSION=\"1.0\">"
            + "<result><identity>dee</identity><code>0</code></result>"
            + "<result><identity>cal</identity><code>1</code></result>"
            + "<result><identity>a@b@c</identity><code>2</code></result></importRoot>", reply);
        assertEquals("new", ((PrincipalBase) PrincipalFactory.loadUser("cal")).getPassword());
        assertTrue(PrincipalFactory.principalResourceExists("dee"));
    }

    @Test(expected = AuthException.class)
    public void batchOfAnotherVersionIsRefused() throws Exception {
        admin.importUsers("<importRoot VERSION=\"2.0\"/>");
    }

    @Test
    public void membersHoldTheRolesOfTheirGroups() throws Exception {
        admin.createUser("eve", "Eve", "", "pw");
        admin.createGroup("ops", "Operators", "");
        admin.setRolesForPrincipal("ops", "4");
        String reply = admin.addRemovePrincipals("<memberRoot VERSION=\"1.0\">"
            + "<add><group>ops</group><principal>eve</principal></add>"
            + "<add><group>ops</group><principal>eve</principal></add>"
            + "<remove><group>ops</group><principal>nobody</principal></remove></memberRoot>");
        // The first add gives code 0, the repeated add gives 1, and removing an unknown principal
        // gives 4; the batch still answers every entry after each of these.
        assertEquals("<memberRoot VERSION=\"1.0\">"
            + "<result><group>ops</group><principal>eve</principal><code>0</code></result>"
            + "<result><group>ops</group><principal>eve</principal><code>1</code></result>"
            + "<result><group>ops</group><principal>nobody</principal><code>4</code></result></memberRoot>", reply);
        assertEquals("4", roles("eve"));
        admin.removePrincipalFromGroup("ops", "eve");
        // Leaving the group takes the group's role away, so the former member holds none.
        assertEquals("", roles("eve"));
    }

    @Test
    public void aGroupJoinsAGroupThatHoldsAUser() throws Exception {
        admin.createUser("wes", "Wes", "", "pw");
        admin.createGroup("staff", "Staff", "");
        admin.createGroup("leads", "Leads", "");
        admin.addPrincipalToGroup("staff", "wes");
        // Adding a group to a group that already holds a user gives code 0.
        assertEquals("<memberRoot VERSION=\"1.0\"><result><group>staff</group><principal>leads</principal><code>0</code></result></memberRoot>",
            admin.addRemovePrincipals("<memberRoot VERSION=\"1.0\"><add><group>staff</group><principal>leads</principal></add></memberRoot>"));
    }

    @Test
    public void rolesAreAddedAndDropped() throws Exception {
        admin.createUser("fay", "Fay", "", "pw");
        // Adding role 4 a second time leaves a single 4, and dropping 3 from 3#4 then leaves only
        // 4.
        admin.addRolesForPrincipal("fay", "3#4");
        admin.addRolesForPrincipal("fay", "4");
        admin.dropRolesFromPrincipal("fay", "3");
        assertEquals("4", roles("fay"));
    }

    @Test
    public void deletedPrincipalLeavesNoRolesNorMemberships() throws Exception {
        admin.createUser("gus", "Gus", "", "pw");
        admin.createGroup("devs", "Developers", "");
        admin.addPrincipalToGroup("devs", "gus");
        admin.setRolesForPrincipal("gus", "3");
        admin.deletePrincipal("gus");
        assertFalse(PrincipalFactory.principalResourceExists("gus"));
        // Deleting the principal also removes its rows from the role map and from the collection
        // map.
        assertEquals(0, count("select count(*) from PRINCIPALROLEMAP where RESOURCEID = 'gus'"));
        assertEquals(0, count("select count(*) from RSRCCOLLECTIONMAP where RESOURCEID = 'gus'"));
    }

    @Test
    public void clearedRoleIsHeldByNoOne() throws Exception {
        int role = admin.createRole("auditor", "Reads the logs");
        assertTrue(role > 10);
        admin.createUser("hal", "Hal", "", "pw");
        admin.setRolesForPrincipal("hal", "3#" + role);
        // Clearing the role takes it from every holder, so 3#id shrinks to 3.
        admin.clearRole(role, "");
        assertEquals("3", roles("hal"));
    }

    @Test(expected = AuthAlreadyExistsException.class)
    public void createRoleRefusesAnIdInUse() throws Exception {
        // Role id 4 is already taken, as the role sets in the other tests show.
        admin.createRole(4, "boss", "");
    }

    @Test
    public void endpointHoldsTheRoleOfItsKind() throws Exception {
        admin.createAPRecorderEndpoint("rec1", "Recorder", "", "127.0.0.1", "mgmtsrv1", "xtela.local", "pw", 0);
        // The recorder endpoint gets role 7 without any call that sets roles.
        assertEquals("7", roles("rec1"));
    }

    @Test
    public void foreignCredentialsNeedTheDomainsServer() throws Exception {
        admin.defineMgmtServer("ms2@other.domain", "Another", 1, "127.0.0.2:8380", 3600000, "http", "secret");
        // A ticket for another domain is issued once that domain's server is defined, while a
        // domain with no server gets an AuthorizationException.
        assertTrue(admin.getForeignCredentials("other.domain").startsWith("001"));
        try {
            admin.getForeignCredentials("unknown.domain");
            fail();
        } catch (AuthorizationException x) {
        }
    }
}
