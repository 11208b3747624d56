/*
 * Covers users, endpoints, management servers, groups, collections and roles through
 * PrincipalFactory, the resource classes and ROLE_DBManager, checking each change by reading the
 * stored rows back. The database is installed once and shared, so every test uses ids of its own.
 * Principals wrap resource objects, and the resource helper unwraps them. This lets group members
 * and collection elements, which are resources, be compared with the principals.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBInvalidPrincipalException;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.Resource;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollection;
import com.syrerio.xtela.core.objectmodel.resources.User;
import com.syrerio.xtela.core.objectmodel.security.ROLE;
import com.syrerio.xtela.core.objectmodel.security.ROLEFactory;
import com.syrerio.xtela.core.objectmodel.security.ROLE_DBManager;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

/** Users, endpoints, servers, groups and roles through PrincipalFactory and the resource classes */
public class PrincipalFactoryTest {

    @BeforeClass
    public static void install() throws Exception {
        TestDatabase.install();
    }

    private static Object resource(Principal p) throws Exception {
        return ((PrincipalBase) p).getResource();
    }

    /** the endpoint's row as the database holds it */
    private static String stored(String uuid) throws Exception {
        // Loads the row by uuid and joins its fields with |, writing the owner as user id @ server
        // id.
        EndPoint e = new EndPoint(uuid);
        e.sync();
        return e.getName() + "|" + e.getDescription() + "|" + e.getIpaddress() + "|" + e.getOwner_userID() + "@"
            + e.getOwner_mgmtsrvID() + "|" + e.getFeatures() + "|" + e.getAppData() + "|" + e.getState();
    }

    private static String predefinedRoles(String mgmtsrvID) throws Exception {
        return roles(ROLE.getAllPredefinedRoles(mgmtsrvID));
    }

    /**
     * Each role becomes "id:name " with a trailing space, so that listings can be compared with,
     * or appended to, one another as plain strings.
     */
    private static String roles(Enumeration e) throws Exception {
        String s = "";
        while (e.hasMoreElements()) {
            ROLE r = (ROLE) e.nextElement();
            s += r.getRoleid() + ":" + r.getRolename() + " ";
        }
        return s;
    }

    private static ResourceCollection collection(String id, String type) throws Exception {
        // The id and the name are the same, and the owning server is the local one.
        ResourceCollection c = new ResourceCollection(id, id, "", type, "mgmtsrv1");
        c.persist();
        return c;
    }

    @Test
    public void userIsCreatedFoundUpdatedAndDeleted() throws Exception {
        PrincipalFactory.createUser("ida@xtela.local", "Ida", "first", "pw", null);
        // Loaded with the domain-qualified id, while updateUser below takes the bare id.
        PrincipalNative p = (PrincipalNative) PrincipalFactory.loadPrincipal("ida@xtela.local");
        assertEquals(PrincipalNative.USERTYPE, p.getType());
        PrincipalFactory.updateUser("ida", "Ida Lee", "second");
        // setPassword on the principal writes through: the User row synced next already holds the
        // new password.
        p.setPassword("new");
        User u = new User("ida", "mgmtsrv1");
        u.sync();
        assertEquals("Ida Lee|second|new", u.getUsername() + "|" + u.getDescr() + "|" + u.getPassword());
        p.delete();
        try {
            PrincipalFactory.loadUser("ida");
            fail();
        } catch (DBNoSuchElementException x) {
        }
        // Once deleted, the principal can't yield its resource: either loading it or reading the
        // resource throws PrincipalException.
        try {
            resource(PrincipalFactory.loadPrincipal("ida@xtela.local"));
            fail();
        } catch (PrincipalException x) {
        }
    }

    @Test
    public void endpointIsCreatedReadUpdatedListedAndRecorded() throws Exception {
        PrincipalFactory.createEndpoint("probe1", "Probe", "first", "10.0.0.1", "ida", "xtela.local", "pw", null,
                                        "tester", EndPoint.EAACAPABLE, "a");
        // EAACAPABLE is stored as features 2, and the owner is stored with the local server's id
        // rather than the domain passed in; a new endpoint's state is INSTALLED.
        assertEquals("Probe|first|10.0.0.1|ida@mgmtsrv1|2|a|INSTALLED", stored("probe1"));
        PrincipalNative p = (PrincipalNative) PrincipalFactory.loadPrincipal("probe1@xtela.local");
        assertEquals(PrincipalNative.AGENTTYPE, p.getType());
        assertEquals("pw", p.getPassword());
        PrincipalFactory.updateEndPoint("probe1", "Probe 2", "second", "10.0.0.2", "jo@xtela.local", "xtela.local",
                                        EndPoint.STMCAPABLE, "b");
        // The update replaces every field; the domain suffix of the owner is again stored as the
        // server id, and STMCAPABLE is stored as 4.
        assertEquals("Probe 2|second|10.0.0.2|jo@mgmtsrv1|4|b|INSTALLED", stored("probe1"));
        boolean listed = false;
        for (Enumeration e = EndPoint.getEndPoints(); e.hasMoreElements();) {
            listed |= ((EndPoint) e.nextElement()).getName().equals("Probe 2");
        }
        assertTrue(listed);
        p.delete();
        // Deleting the principal keeps the endpoint's row and only sets its state to RECORDED.
        assertEquals("Probe 2|second|10.0.0.2|jo@mgmtsrv1|4|b|RECORDED", stored("probe1"));
    }

    @Test
    public void foreignServerGetsThePredefinedRolesAndIsListed() throws Exception {
        PrincipalFactory.defineMgmtServer("ms3@third.domain", "Third", MgmtServer.FOREIGN, "127.0.0.3:8380", 60000,
                                          "http", "pw", null);
        assertTrue(predefinedRoles("mgmtsrv1").contains("10:utilityendpoint"));
        // A foreign server gets exactly the predefined roles of the local server, listed under its
        // own server id.
        assertEquals(predefinedRoles("mgmtsrv1"), predefinedRoles("ms3"));
        assertEquals(PrincipalNative.MGMTSERVERTYPE,
                     ((PrincipalNative) PrincipalFactory.loadPrincipal("ms3@third.domain")).getType());
        MgmtServer m = new MgmtServer("ms3");
        m.sync();
        // The string form of the server is its domain, and FOREIGN is stored as flag 1.
        assertEquals("third.domain 1 127.0.0.3:8380 60000", m + " " + m.getLocal_foreign_flag() + " "
                     + m.getMgmtsrv_url() + " " + m.getCreds_lifetime());
        String ids = "";
        // getAllMgmtServers is iterated as plain objects and cast, and the new server must be
        // among them.
        for (Object s : MgmtServer.getAllMgmtServers()) {
            ids += ((MgmtServer) s).getMgmtsrvID() + " ";
        }
        assertTrue(ids.contains("ms3 "));
    }

    @Test
    public void groupAnswersForItsUserAndEndpointMembersAsStored() throws Exception {
        Group g = PrincipalFactory.createGroup("crew@xtela.local", "Crew", "");
        Principal u = PrincipalFactory.createUser("jo", "Jo", "", "pw", null);
        Principal e = PrincipalFactory.createEndpoint("probe2", "Probe", "", "10.0.0.2", "jo", "xtela.local", "pw",
                                                      null, "tester", 0, "");
        assertTrue(g.addMember(u) && g.addMember(e));
        ((PrincipalBase) g).sync(); // the members are read again from the database
        assertTrue(g.isMember(u) && g.isMember(e));
        assertTrue(Collections.list(g.members()).containsAll(Arrays.asList(resource(u), resource(e))));
        // Removing the user leaves only the endpoint, again as read back after sync.
        assertTrue(g.removeMember(u));
        ((PrincipalBase) g).sync();
        assertEquals(Arrays.asList(resource(e)), Collections.list(g.members()));
    }

    @Test
    public void collectionListsItsParentsAndDescendantsAndKeepsThemFromDeletion() throws Exception {
        // Builds a chain: top holds mid, and mid holds the user.
        ResourceCollection top = collection("top", Resource.COLLECTION);
        ResourceCollection mid = collection("mid", Resource.COLLECTION);
        User kim = (User) resource(PrincipalFactory.createUser("kim", "Kim", "", "pw", null));
        top.addElement(mid);
        mid.addElement(kim);
        assertEquals(Arrays.asList(top), mid.getImmediateParents());
        // Parents are listed nearest first: the direct collection, then its parent.
        assertEquals(Arrays.asList(mid, top), kim.getUnionofParents());
        assertTrue(top.isDescendent(kim));
        // The recursive search reaches the user through the middle collection and returns only
        // elements of type USER.
        assertEquals(Arrays.asList(kim), top.getElementsRecursive(Resource.USER));
        try {
            // Deletion is refused while the collection has children, with this exact message.
            top.delete();
            fail();
        } catch (DBDeleteException x) {
            assertEquals("Cannot delete ResourceCollection with children", x.getMessage());
        }
    }

    @Test
    public void roleSetIsStoredWithTheRolesOfThePrincipalsDomain() throws Exception {
        PrincipalBase p = (PrincipalBase) PrincipalFactory.defineMgmtServer("ms5@fifth.domain", "", MgmtServer.FOREIGN,
                                                                            "127.0.0.5:8380", 60000, "http", "", null);
        // The role set is given as 9#5; the roles come back stored under the server's own id and
        // are listed with 5 before 9.
        p.setRoleSet(new RoleSet("9#5"));
        String roles = "";
        for (Enumeration e = new MgmtServer("ms5").getRoles(); e.hasMoreElements();) {
            ROLE r = (ROLE) e.nextElement();
            roles += r.getRoleid() + "@" + r.getMgmtsrvid() + " ";
        }
        assertEquals("5@ms5 9@ms5 ", roles);
    }

    @Test
    public void rolesOfAServerAreListedAndAPrincipalsRoleMapIsUpdated() throws Exception {
        PrincipalFactory.defineMgmtServer("ms6@sixth.domain", "", MgmtServer.FOREIGN, "127.0.0.6:8380", 60000, "http",
                                          "", null);
        // Ids are assigned on persist, so the expectation reads them back afterwards.
        ROLE a = new ROLE("ms6", "auditor", "Audits", ROLE.USERDEFINED);
        ROLE v = new ROLE("ms6", "viewer", "Views", ROLE.USERDEFINED);
        a.persist();
        v.persist();
        // User-defined roles are listed after the predefined ones, in the order they were
        // persisted.
        assertEquals(predefinedRoles("ms6") + a.getRoleid() + ":auditor " + v.getRoleid() + ":viewer ",
                     roles(ROLE.getAllRoles("ms6")));

        User ray = (User) resource(PrincipalFactory.createUser("ray", "Ray", "", "pw", null));
        ray.addRole(ROLEFactory.createROLE(4, "mgmtsrv1"));
        ROLE_DBManager db = ROLE_DBManager.instance();
        // The map holds a row for role 4, so the update reports 1; role 3 was never given, so it
        // reports 0, and the user still holds only 4:admin.
        assertEquals(1, db.updatePrincipalRoleMap(4, "mgmtsrv1", "ray", "mgmtsrv1", Resource.USER));
        assertEquals(0, db.updatePrincipalRoleMap(3, "mgmtsrv1", "ray", "mgmtsrv1", Resource.USER));
        assertEquals("4:admin ", roles(new User("ray", "mgmtsrv1").getRoles()));
    }

    @Test
    public void serversJoinOnlyDomainsAndOnlyAGroupMayLoseItsLastMember() throws Exception {
        Group g = PrincipalFactory.createGroup("crew2", "Crew", "");
        Principal server = PrincipalFactory.defineMgmtServer("ms4@fourth.domain", "", MgmtServer.FOREIGN, "", 0, "http",
                                                             "", null);
        // A management server is refused by a group but accepted by a DOMAIN collection.
        assertFalse(g.addMember(server));
        collection("dom", Resource.DOMAIN).addElement(resource(server));
        Principal u = PrincipalFactory.createUser("lou", "Lou", "", "pw", null);
        // A group may lose its last member.
        assertTrue(g.addMember(u) && g.removeMember(u));
        ResourceCollection c = collection("box", Resource.COLLECTION);
        c.addElement(resource(u));
        try {
            // A collection, unlike a group, refuses to lose its last element.
            c.removeElement(resource(u));
            fail();
        } catch (DBLastElementException x) {
        }
    }

    @Test
    public void domainsAreNotDeletedAndPlainCollectionsHoldNoRoles() throws Exception {
        try {
            // A DOMAIN collection is refused deletion even though it holds nothing.
            collection("dom2", Resource.DOMAIN).delete();
            fail();
        } catch (DBDeleteException x) {
            assertEquals("Cannot delete ADMINDOMAIN collection", x.getMessage());
        }
        try {
            // A plain collection holds no roles, so asking for them throws.
            collection("box2", Resource.COLLECTION).getRoles();
            fail();
        } catch (DBInvalidPrincipalException x) {
        }
    }

    @Test
    public void foreignGroupsServersOfOtherIdentitiesAndNamelessEndpointsAreRefused() throws Exception {
        try {
            // Groups of another domain are not loaded.
            PrincipalFactory.loadGroup("crew@other.domain");
            fail();
        } catch (DBNoSuchElementException x) {
            assertEquals("no support for foreign groups in PrincipalFactory", x.getMessage());
        }
        try {
            // This server id paired with the local domain is refused with the wrong-identity
            // message.
            PrincipalFactory.loadMgmtServer("ms9@xtela.local");
            fail();
        } catch (DBNoSuchElementException x) {
            assertEquals("wrong identity in PrincipalFactory", x.getMessage());
        }
        try {
            // An endpoint with an empty name fails to persist.
            PrincipalFactory.createEndpoint("probe4", "", "", "", "jo", "xtela.local", "pw", null, "tester", 0, "");
            fail();
        } catch (DBPersistException x) {
        }
    }
}
