package com.syrerio.xtela.core.security;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.om.ElementCollection;
import com.ms.xml.parser.ParseException;
import com.ms.xml.util.Name;
import com.ms.xml.util.XMLOutputStream;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.XtelaDBException;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.objectmodel.resources.Resource;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollection;
import com.syrerio.xtela.core.objectmodel.security.CERTIFICATE;
import com.syrerio.xtela.core.objectmodel.security.PrincipalRoleMap;
import com.syrerio.xtela.core.objectmodel.security.ROLE;
import com.syrerio.xtela.core.objectmodel.security.ROLEFactory;
import com.syrerio.xtela.core.objectmodel.security.ROLE_DBManager;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.AssertionException;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyException;
import java.security.Principal;
import java.security.acl.Group;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The Auth service of the management server, acting for one principal:
 * the one ClientCredentials logs in as, or the one the AuthServlet has
 * authenticated. It issues that principal's tickets (see
 * {@link Credentials}) and administers the principals, groups, servers
 * and roles through PrincipalFactory and the object model.
 * <p>
 * The arguments are those AuthProxy sends, where Auth's names differ:
 * the endpoint methods take (identity, endptname, descr, ipaddress,
 * ownerIdentity, ownerDomain, password, features[, appData]), createGroup
 * (identity, groupname, descr), defineMgmtServer and updateMgmtServer
 * (identity, descr, local_foreign_flag, mgmtsrv_url, creds_lifetime,
 * default_protocol, password) or (identity, descr, mgmtsrv_url,
 * creds_lifetime, certificateInfo), defineRole (roleID, name, descr,
 * domainName) and clearRole (roleID, domainName). A principal is
 * <code>identity@domain</code>, or an identity of the local domain; a
 * role set is written <code>r1#r2</code>.
 * <p>
 * Every failure is a WmiException: AuthorizationException when no
 * credentials can be had, AuthAlreadyExistsException when what is to be
 * created exists, AuthException otherwise.
 */
public class AuthService implements Auth {

  /** The principal the service acts for */
  private String principal;

  private static TraceService traceService = null;

  static {
    traceService = SecurityTraceService.getTraceService("AuthService");
  }

  /**
   * @param principal the principal the service acts for
   */
  public AuthService(String principal) {
    // Only non-null is asserted here; the principal's name is not parsed or loaded until a method
    // needs it.
    traceService.log(1, 1, "Entering AuthService ctor");
    Assert.assert_(principal != null, "null principal for AuthService ctor");
    this.principal = principal;
    traceService.log(3, 2, "Created an instance of AuthService");
    traceService.log(1, 1, "Exiting AuthService ctor");
  }

  // Authentication

  /**
   * @return the ticket of this service's principal for the local domain
   * @exception AuthorizationException the principal is not stored here
   */
  public String getCredentials() throws IOException, WmiException {
    traceService.log(1, 2, "Entering getCredentials");
    // The ticket is issued for the domain named by LocalDomain.toString().
    String ticket = credentials().getTicket(LocalDomain.instance().toString());
    traceService.log(1, 2, "Exiting getCredentials");
    return ticket;
  }

  /**
   * @return the ticket of this service's principal for the management
   *         server of the domain, which decodes it with the password
   *         its MGMTSERVER row holds here
   */
  public String getForeignCredentials(String domain) throws IOException, WmiException {
    traceService.log(1, 2, "Entering getForeignCredentials");
    String ticket = credentials().getTicket(domain);
    traceService.log(1, 2, "Exiting getForeignCredentials");
    return ticket;
  }

  /**
   * @param cryptoTicket a ticket for the local domain
   * @return the same credentials as a ticket for the domain
   * @exception AuthorizationException the ticket is invalid or has expired
   */
  public String getForeignCredentials(String cryptoTicket, String domain)
      throws IOException, WmiException, PKVerifyException {
    traceService.log(1, 2, "Entering getForeignCredentials(ticket)");
    Credentials c = new Credentials(cryptoTicket);
    // The expiry is checked before the ticket is reissued, so an expired local ticket cannot be
    // turned into a foreign one.
    if (c.hasExpired()) {
      traceService.log(2, 2, "Throwing AuthorizationException, expired credentials");
      throw new AuthorizationException("expired credentials");
    }
    String ticket = c.getTicket(domain);
    traceService.log(1, 2, "Exiting getForeignCredentials(ticket)");
    return ticket;
  }

  /** The credentials of this service's principal */
  private Credentials credentials() throws AuthorizationException {
    Credentials c;
    try {
      // An unknown or invalid principal is reported as AuthorizationException, not AuthException,
      // so callers see it as a lack of credentials.
      c = new Credentials(load(principal));
    } catch (AuthException x) {
      traceService.log(2, 2, "Throwing AuthorizationException, " + x.getMessage());
      throw new AuthorizationException(x.getMessage());
    }
    // Expired credentials are refused here, before any ticket is issued from them.
    if (c.hasExpired()) {
      traceService.log(2, 2, "Throwing AuthorizationException, no roles for " + principal);
      throw new AuthorizationException("no credentials for " + principal);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Credentials " + c);
    return c;
  }

  // Users

  public void createUser(String principal, String name, String descr, String password)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering createUser");
    PrincipalBase p = absent(principal);
    try {
      PrincipalFactory.createUser(p.getName(), name, descr, password, null);
    } catch (XtelaDBException | KeyException x) {
      throw failure("createUser", x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Created user " + p);
    traceService.log(1, 2, "Exiting createUser");
  }

  /**
   * Sets the user's name and description, and its password unless the
   * given one is null or empty.
   */
  public void updateUser(String principal, String name, String descr, String password)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering updateUser");
    PrincipalBase p = parse(principal);
    try {
      PrincipalFactory.updateUser(p.getName(), name, descr);
      // A null or empty password keeps the stored one.
      if (password != null && password.length() > 0) {
        ((PrincipalBase) PrincipalFactory.loadUser(p.getName())).setPassword(password);
      }
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("updateUser", x);
    }
    traceService.log(1, 2, "Exiting updateUser");
  }

  /**
   * Creates each user of the import document that does not exist yet;
   * of a user that exists, sets the password when override is 1.
   * @return the document <code>importRoot</code> with a
   *         <code>result</code> (identity, code) per user
   */
  public String importUsers(String fileData) throws IOException, WmiException {
    traceService.log(1, 2, "Entering importUsers");
    ElementCollection records = batch(fileData, IMPORT_ROOT, IMPORT_INTERFACE_VERSION).getChildren();
    Document reply = reply(IMPORT_ROOT, IMPORT_INTERFACE_VERSION);
    for (int i = 0; i < records.getLength(); i++) {
      Element record = records.getChild(i);
      String identity = field(record, IMPORT_IDENTITY);
      // Stays IMPORT_ERROR for a record whose tag is not the user tag, and for any failure,
      // including a failed password override of an existing user.
      String code = IMPORT_ERROR;
      try {
        if (record.getTagName().getName().equals(IMPORT_USER)) {
          if (!PrincipalFactory.principalResourceExists(parse(identity).getName())) {
            createUser(identity, field(record, IMPORT_USERNAME), field(record, IMPORT_DESCR),
                       field(record, IMPORT_PASSWORD));
            code = IMPORT_CREATED;
          } else {
            // A missing override field gives null, which never equals the override value, so the
            // stored password is kept.
            if (IMPORT_PASSWORD_OVERRIDE.equals(field(record, IMPORT_OVERRIDE))) {
              setPassword(identity, field(record, IMPORT_PASSWORD));
            }
            code = IMPORT_ALREADY_EXISTS;
          }
        }
      } catch (WmiException | IOException x) {
        traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Import of " + identity + " failed: " + x);
      }
      // One result is written per record, in document order, whatever the record's tag.
      Element result = addTag(reply, reply.getRoot(), IMPORT_RESULT, null);
      addTag(reply, result, IMPORT_IDENTITY, identity);
      addTag(reply, result, IMPORT_RESULT_CODE, code);
    }
    traceService.log(1, 2, "Exiting importUsers");
    return save(reply);
  }

  // Endpoints: each kind gets its role

  public void createAPRecorderEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features)
      throws IOException, WmiException {
    // The overloads without appData pass an empty string.
    createAPRecorderEndpoint(identity, endptname, descr, ipaddress, ownerIdentity, ownerDomain,
                             password, features, "");
  }

  public void createAPRecorderEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features,
      String appData) throws IOException, WmiException {
    createEndpoint("createAPRecorderEndpoint", Role.aprecorder, identity, endptname, descr,
                   ipaddress, ownerIdentity, ownerDomain, password, features, appData);
  }

  public void createAPEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features)
      throws IOException, WmiException {
    createAPEndpoint(identity, endptname, descr, ipaddress, ownerIdentity, ownerDomain,
                     password, features, "");
  }

  public void createAPEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features,
      String appData) throws IOException, WmiException {
    createEndpoint("createAPEndpoint", Role.apendpoint, identity, endptname, descr,
                   ipaddress, ownerIdentity, ownerDomain, password, features, appData);
  }

  public void createAPCollectorEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features)
      throws IOException, WmiException {
    createAPCollectorEndpoint(identity, endptname, descr, ipaddress, ownerIdentity, ownerDomain,
                              password, features, "");
  }

  public void createAPCollectorEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features,
      String appData) throws IOException, WmiException {
    createEndpoint("createAPCollectorEndpoint", Role.apcollector, identity, endptname, descr,
                   ipaddress, ownerIdentity, ownerDomain, password, features, appData);
  }

  public void createUtilityEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features)
      throws IOException, WmiException {
    createUtilityEndpoint(identity, endptname, descr, ipaddress, ownerIdentity, ownerDomain,
                          password, features, "");
  }

  public void createUtilityEndpoint(String identity, String endptname, String descr,
      String ipaddress, String ownerIdentity, String ownerDomain, String password, int features,
      String appData) throws IOException, WmiException {
    createEndpoint("createUtilityEndpoint", Role.utilityendpoint, identity, endptname, descr,
                   ipaddress, ownerIdentity, ownerDomain, password, features, appData);
  }

  /**
   * Creates an endpoint of the local domain, made by this service's
   * principal, with the one role given.
   */
  private void createEndpoint(String method, int role, String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain, String password,
      int features, String appData) throws IOException, WmiException {
    traceService.log(1, 2, "Entering " + method);
    PrincipalBase p = absent(identity);
    // The endpoint is checked for existence first, so an existing principal of another domain is
    // reported as AuthAlreadyExistsException.
    if (!p.localDomain()) {
      traceService.log(2, 2, "Throwing AuthException, endpoint of another domain");
      throw new AuthException(method + ": " + p + " is not of the local domain");
    }
    try {
      // The creator recorded is this service's principal (the field), not the endpoint's identity.
      Principal e = PrincipalFactory.createEndpoint(p.getIdentity(), endptname, descr, ipaddress,
          ownerIdentity, ownerDomain, password, null, principal, features, appData);
      // The new endpoint gets exactly this one role; any role set the factory gave it is replaced.
      RoleSet roles = new RoleSet();
      roles.addRole(role);
      ((PrincipalBase) e).setRoleSet(roles);
    } catch (XtelaDBException | KeyException | PrincipalException x) {
      throw failure(method, x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Created endpoint " + p);
    traceService.log(1, 2, "Exiting " + method);
  }

  public void updateEndPoint(String identity, String endptname, String descr, String ipaddress,
      String ownerIdentity, String ownerDomain, String password, int features)
      throws IOException, WmiException {
    updateEndPoint(identity, endptname, descr, ipaddress, ownerIdentity, ownerDomain,
                   password, features, "");
  }

  /**
   * Sets the endpoint's attributes, and its password unless the given
   * one is null or empty.
   */
  public void updateEndPoint(String identity, String endptname, String descr, String ipaddress,
      String ownerIdentity, String ownerDomain, String password, int features, String appData)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering updateEndPoint");
    PrincipalBase p = parse(identity);
    // Parsed only to validate the owner's name. An invalid owner stops the call before anything is
    // updated.
    parse(ownerIdentity);
    try {
      PrincipalFactory.updateEndPoint(p.getName(), endptname, descr, ipaddress, ownerIdentity,
                                      ownerDomain, features, appData);
      if (password != null && password.length() > 0) {
        ((PrincipalBase) PrincipalFactory.loadEndPoint(p.getName())).setPassword(password);
      }
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("updateEndPoint", x);
    }
    traceService.log(1, 2, "Exiting updateEndPoint");
  }

  // Groups

  public void createGroup(String identity, String groupname, String descr)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering createGroup");
    PrincipalBase p = absent(identity);
    try {
      PrincipalFactory.createGroup(p.getName(), groupname, descr);
    } catch (XtelaDBException x) {
      throw failure("createGroup", x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Created group " + p);
    traceService.log(1, 2, "Exiting createGroup");
  }

  /**
   * @exception AuthAlreadyExistsException the principal is in the group
   */
  public void addPrincipalToGroup(String groupName, String principal)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering addPrincipalToGroup");
    String code = changeMember(groupName, principal, true);
    if (code.equals(MEMBER_ALREADY_IN_GROUP)) {
      throw new AuthAlreadyExistsException(principal + " is in group " + groupName);
    }
    if (!code.equals(MEMBER_ADDED)) {
      throw new AuthException("could not add " + principal + " to group " + groupName);
    }
    traceService.log(1, 2, "Exiting addPrincipalToGroup");
  }

  public void removePrincipalFromGroup(String groupName, String principal)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering removePrincipalFromGroup");
    // Any other outcome, MEMBER_NOT_IN_GROUP included, counts as failure.
    if (!changeMember(groupName, principal, false).equals(MEMBER_REMOVED)) {
      throw new AuthException("could not remove " + principal + " from group " + groupName);
    }
    traceService.log(1, 2, "Exiting removePrincipalFromGroup");
  }

  /**
   * Adds and removes the group members the document names.
   * @return the document <code>memberRoot</code> with a
   *         <code>result</code> (group, principal, code) per record
   */
  public String addRemovePrincipals(String configData) throws IOException, WmiException {
    traceService.log(1, 2, "Entering addRemovePrincipals");
    ElementCollection records = batch(configData, MEMBER_ROOT, MEMBER_INTERFACE_VERSION).getChildren();
    Document reply = reply(MEMBER_ROOT, MEMBER_INTERFACE_VERSION);
    for (int i = 0; i < records.getLength(); i++) {
      Element record = records.getChild(i);
      String tag = record.getTagName().getName();
      String group = field(record, MEMBER_GROUP);
      String member = field(record, MEMBER_PRINCIPAL);
      String code = MEMBER_ERROR;
      // Records with any other tag still get a result, with MEMBER_ERROR.
      if (tag.equals(MEMBER_ADD) || tag.equals(MEMBER_REMOVE)) {
        code = changeMember(group, member, tag.equals(MEMBER_ADD));
      }
      Element result = addTag(reply, reply.getRoot(), MEMBER_RESULT, null);
      addTag(reply, result, MEMBER_GROUP, group);
      addTag(reply, result, MEMBER_PRINCIPAL, member);
      addTag(reply, result, MEMBER_RESULT_CODE, code);
    }
    traceService.log(1, 2, "Exiting addRemovePrincipals");
    return save(reply);
  }

  /**
   * Adds a stored principal to a group of the local domain, or removes it.
   * @return the MEMBER_ code of the outcome
   */
  private String changeMember(String groupName, String member, boolean add) {
    try {
      Group g = PrincipalFactory.loadGroup(parse(groupName).getName());
      PrincipalBase p = load(member);
      // The principal is already in the wanted state, so nothing is changed. Adding a member gives
      // MEMBER_ALREADY_IN_GROUP, and removing a non-member gives MEMBER_NOT_IN_GROUP.
      if (g.isMember(p) == add) {
        return add ? MEMBER_ALREADY_IN_GROUP : MEMBER_NOT_IN_GROUP;
      }
      // When addMember or removeMember returns false, control falls through to MEMBER_ERROR.
      if (add ? g.addMember(p) : g.removeMember(p)) {
        traceService.log(SecurityTraceService.AUTHSERVICE, 2, (add ? "Added " : "Removed ") + p + " in " + g.getName());
        return add ? MEMBER_ADDED : MEMBER_REMOVED;
      }
    } catch (AuthException | XtelaDBException x) {
      traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Membership of " + member + " in " + groupName + ": " + x);
    }
    return MEMBER_ERROR;
  }

  /**
   * Deletes a user, endpoint, group or management server after taking
   * it out of its groups, its members out of it and its roles from it.
   */
  public void deletePrincipal(String principal) throws IOException, WmiException {
    traceService.log(1, 2, "Entering deletePrincipal");
    PrincipalBase p = load(principal);
    try {
      PrincipalResource r = (PrincipalResource) p.getResource();
      // All links are cut before p.delete(): out of its parents, its members out of it, and its
      // own roles cleared.
      leaveCollections(r);
      if (r instanceof ResourceCollection) {
        ResourceCollection c = (ResourceCollection) r;
        Enumeration members = c.getElements();
        while (members.hasMoreElements()) {
          try {
            c.removeElement(members.nextElement());
          } catch (DBLastElementException x) {
            // removed; the collection is empty now
          }
        }
      }
      // An empty RoleSet drops every role held by the principal itself.
      p.setRoleSet(new RoleSet());
      p.delete();
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("deletePrincipal", x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Deleted " + p);
    traceService.log(1, 2, "Exiting deletePrincipal");
  }

  /** Takes the resource out of every collection it is in */
  private static void leaveCollections(PrincipalResource r) throws XtelaDBException {
    // Enumerates a copy of the parent list, so removals made while walking cannot change what is
    // enumerated.
    Enumeration parents = ((Vector) r.getImmediateParents().clone()).elements();
    while (parents.hasMoreElements()) {
      try {
        ((ResourceCollection) parents.nextElement()).removeElement(r);
      } catch (DBLastElementException x) {
        // removed; the collection is empty now
      }
    }
  }

  // Management servers

  public void defineMgmtServer(String identity, String descr, int local_foreign_flag,
      String mgmtsrv_url, long creds_lifetime, String default_protocol, String password)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering defineMgmtServer");
    PrincipalBase p = absentServer(identity);
    try {
      PrincipalFactory.defineMgmtServer(p.getName(), descr, local_foreign_flag, mgmtsrv_url,
                                        creds_lifetime, default_protocol, password, null);
    } catch (XtelaDBException | KeyException x) {
      throw failure("defineMgmtServer", x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Defined management server " + p);
    traceService.log(1, 2, "Exiting defineMgmtServer");
  }

  /**
   * Defines a foreign management server, reached with the local default
   * protocol, with no password and with the certificate
   * (name, type, issuer, contents[, expiry date]) when one is given.
   */
  public void defineMgmtServer(String identity, String descr, String mgmtsrv_url,
      long creds_lifetime, String[] certificateInfo) throws IOException, WmiException {
    traceService.log(1, 2, "Entering defineMgmtServer(cert)");
    PrincipalBase p = absentServer(identity);
    try {
      Principal m = PrincipalFactory.defineMgmtServer(p.getName(), descr, MgmtServer.FOREIGN,
          mgmtsrv_url, creds_lifetime, LocalDomain.instance().getDefaultProtocol(), "", null);
      setCertificate((MgmtServer) ((PrincipalBase) m).getResource(), certificateInfo);
    } catch (XtelaDBException | KeyException | PrincipalException x) {
      throw failure("defineMgmtServer", x);
    }
    traceService.log(SecurityTraceService.AUTHSERVICE, 2, "Defined management server " + p);
    traceService.log(1, 2, "Exiting defineMgmtServer(cert)");
  }

  /**
   * Sets the server's attributes, and its password unless the given one
   * is null or empty.
   */
  public void updateMgmtServer(String identity, String descr, int local_foreign_flag,
      String mgmtsrv_url, long creds_lifetime, String default_protocol, String password)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering updateMgmtServer");
    PrincipalBase p = parse(identity);
    try {
      PrincipalFactory.updateMgmtServer(p.getName(), descr, local_foreign_flag, mgmtsrv_url,
                                        creds_lifetime, default_protocol);
      if (password != null && password.length() > 0) {
        ((PrincipalBase) PrincipalFactory.loadMgmtServer(p.getName())).setPassword(password);
      }
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("updateMgmtServer", x);
    }
    traceService.log(1, 2, "Exiting updateMgmtServer");
  }

  /**
   * Sets the server's description, URL and credentials lifetime, and its
   * certificate when one is given.
   */
  public void updateMgmtServer(String identity, String descr, String mgmtsrv_url,
      long creds_lifetime, String[] certificateInfo) throws IOException, WmiException {
    traceService.log(1, 2, "Entering updateMgmtServer(cert)");
    try {
      // The local/foreign flag, protocol and password are left as stored.
      MgmtServer m = (MgmtServer) mgmtServer(identity).getResource();
      m.setDescr(descr);
      m.setMgmtsrv_url(mgmtsrv_url);
      m.setCreds_lifetime(creds_lifetime);
      // The server's attributes are persisted before the certificate step, which persists the
      // server again when a certificate is given.
      m.persist();
      setCertificate(m, certificateInfo);
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("updateMgmtServer", x);
    }
    traceService.log(1, 2, "Exiting updateMgmtServer(cert)");
  }

  /** Takes the server out of every collection (management group) it is in */
  public void clearMgmtServer(String identity) throws IOException, WmiException {
    traceService.log(1, 2, "Entering clearMgmtServer");
    try {
      // Only memberships are removed; the server itself stays stored.
      leaveCollections((PrincipalResource) mgmtServer(identity).getResource());
    } catch (XtelaDBException | PrincipalException x) {
      throw failure("clearMgmtServer", x);
    }
    traceService.log(1, 2, "Exiting clearMgmtServer");
  }

  /** The stored management server of that name */
  private static PrincipalBase mgmtServer(String identity) throws AuthException {
    try {
      return (PrincipalBase) PrincipalFactory.loadMgmtServer(parse(identity).getName());
    } catch (XtelaDBException x) {
      throw failure("no management server " + identity, x);
    }
  }

  /** The principal of a server to define, if its domain has none */
  private static PrincipalBase absentServer(String identity) throws AuthException {
    PrincipalBase p = parse(identity);
    try {
      // The lookup is by domain, not identity, so a domain can hold only one management server.
      // Absence of a server is the success path here.
      MgmtServer.getMgmtServer(p.getDomain());
    } catch (DBNoSuchElementException x) {
      return p;
    } catch (XtelaDBException x) {
      throw failure("defineMgmtServer", x);
    }
    traceService.log(2, 2, "Throwing AuthAlreadyExistsException for " + p);
    throw new AuthAlreadyExistsException("a management server of domain " + p.getDomain() + " exists");
  }

  private static void setCertificate(MgmtServer m, String[] info) throws XtelaDBException {
    // Fewer than four entries means no certificate. The fifth entry, the expiry date, is optional:
    // {name, type, issuer, contents} stores a null expiry.
    if (info == null || info.length < 4) {
      return;
    }
    CERTIFICATE c = new CERTIFICATE(info[0], info[1], info[2], info[3], info.length > 4 ? info[4] : null);
    c.persist();
    // The certificate is persisted first, so its id exists before the server refers to it.
    m.setCertificateID(c.getCertificateid());
    m.persist();
  }

  // Passwords and roles

  public void setPassword(String principal, String password) throws IOException, WmiException {
    traceService.log(1, 2, "Entering setPassword");
    try {
      load(principal).setPassword(password);
    } catch (PrincipalException x) {
      throw failure("setPassword", x);
    }
    traceService.log(1, 2, "Exiting setPassword");
  }

  /** Replaces the roles held by the principal itself */
  public void setRolesForPrincipal(String principal, String rs) throws IOException, WmiException {
    traceService.log(1, 2, "Entering setRolesForPrincipal");
    PrincipalBase p = load(principal);
    try {
      p.setRoleSet(roleSet(rs));
    } catch (PrincipalException x) {
      throw failure("setRolesForPrincipal", x);
    }
    traceService.log(1, 2, "Exiting setRolesForPrincipal");
  }

  public void addRolesForPrincipal(String principal, String rs) throws IOException, WmiException {
    traceService.log(1, 2, "Entering addRolesForPrincipal");
    changeRoles("addRolesForPrincipal", principal, rs, true);
    traceService.log(1, 2, "Exiting addRolesForPrincipal");
  }

  public void dropRolesFromPrincipal(String principal, String rs) throws IOException, WmiException {
    traceService.log(1, 2, "Entering dropRolesFromPrincipal");
    changeRoles("dropRolesFromPrincipal", principal, rs, false);
    traceService.log(1, 2, "Exiting dropRolesFromPrincipal");
  }

  /**
   * Assigns the roles (of the management server of the principal's
   * domain) to the principal itself, or takes them from it.
   */
  private void changeRoles(String method, String principal, String rs, boolean add) throws AuthException {
    PrincipalBase p = load(principal);
    RoleSet roles = roleSet(rs);
    try {
      PrincipalResource r = (PrincipalResource) p.getResource();
      // Roles are resolved against the management server of the principal's domain. An id with no
      // ROLE for that server throws and aborts the change at that role.
      String mgmtsrvID = MgmtServer.getMgmtServer(p.getDomain()).getMgmtsrvID();
      Enumeration e = roles.elements();
      while (e.hasMoreElements()) {
        ROLE role = ROLEFactory.createROLE(((Role) e.nextElement()).getRole(), mgmtsrvID);
        PrincipalRoleMap map = new PrincipalRoleMap(role.getRoleid(), mgmtsrvID,
            r.getResourceID(), r.getResourceSrvID(), r.getResourceType());
        if (!add) {
          map.delete();
        } else if (!exists(map)) {
          map.persist();
        }
      }
      // Cached roles are invalidated after the maps change, so the next read of the principal's
      // roles sees them.
      r.invalidateCache();
    } catch (XtelaDBException | PrincipalException x) {
      throw failure(method, x);
    }
  }

  private static boolean exists(PrincipalRoleMap map) throws XtelaDBException {
    try {
      // A map that cannot be found counts as not stored, rather than as an error.
      return map.sync();
    } catch (DBNoSuchElementException x) {
      return false;
    }
  }

  /** Creates a role of the local management server */
  public void createRole(int id, String name, String description) throws IOException, WmiException {
    traceService.log(1, 2, "Entering createRole");
    defineRole("createRole", id, name, description, null, false);
    traceService.log(1, 2, "Exiting createRole");
  }

  /** @return the id of the new role of the local management server */
  public int createRole(String name, String description) throws IOException, WmiException {
    traceService.log(1, 2, "Entering createRole");
    ROLE role;
    try {
      // The id is not chosen here; it is read from the role after persist.
      role = new ROLE(mgmtsrvID(null), name, description, ROLE.USERDEFINED);
      role.persist();
    } catch (XtelaDBException x) {
      throw failure("createRole", x);
    }
    traceService.log(1, 2, "Exiting createRole");
    return role.getRoleid();
  }

  /**
   * Makes the id name the role of the management server of the domain
   * (the local one when domainName is null or empty), creating it or
   * renaming it.
   */
  public void defineRole(int roleID, String name, String descr, String domainName)
      throws IOException, WmiException {
    traceService.log(1, 2, "Entering defineRole");
    defineRole("defineRole", roleID, name, descr, domainName, true);
    traceService.log(1, 2, "Exiting defineRole");
  }

  private void defineRole(String method, int roleID, String name, String descr, String domainName,
      boolean replace) throws AuthException {
    try {
      String mgmtsrvID = mgmtsrvID(domainName);
      ROLE role = role(roleID, mgmtsrvID);
      if (role == null) {
        role = new ROLE(roleID, mgmtsrvID, name, descr, ROLE.USERDEFINED);
      } else if (!replace) {
        traceService.log(2, 2, "Throwing AuthAlreadyExistsException for role " + roleID);
        throw new AuthAlreadyExistsException("role " + roleID + " exists");
      }
      // Name and description are set in both cases, for a new role as well as an existing one.
      role.setRolename(name);
      role.setDescription(descr);
      role.persist();
    } catch (XtelaDBException x) {
      throw failure(method, x);
    }
  }

  /** Deletes a role of the local management server and its assignments */
  public void deleteRole(int roleID) throws IOException, WmiException {
    traceService.log(1, 2, "Entering deleteRole");
    try {
      ROLE role = role(roleID, mgmtsrvID(null));
      if (role == null) {
        throw new AuthException("deleteRole: no role " + roleID);
      }
      // The role's assignments are removed before the role itself is deleted.
      unassignRole(roleID, role.getMgmtsrvid());
      role.delete();
    } catch (XtelaDBException x) {
      throw failure("deleteRole", x);
    }
    traceService.log(1, 2, "Exiting deleteRole");
  }

  /**
   * Takes the role of the management server of the domain (the local one
   * when domainName is null or empty) from every principal holding it.
   */
  public void clearRole(int roleID, String domainName) throws IOException, WmiException {
    traceService.log(1, 2, "Entering clearRole");
    try {
      unassignRole(roleID, mgmtsrvID(domainName));
    } catch (XtelaDBException x) {
      throw failure("clearRole", x);
    }
    traceService.log(1, 2, "Exiting clearRole");
  }

  /** Takes the role of the server from every principal holding it */
  private static void unassignRole(int roleID, String mgmtsrvID) throws XtelaDBException {
    ResultSet rset = ROLE_DBManager.instance().readAllPrincipalRoleMaps(roleID);
    try {
      while (rset.next()) {
        // The maps are read for the role id across all servers. Only rows whose column 2 is this
        // server are removed. Columns 3 to 5 are passed in the same order as in changeRoles:
        // resource id, resource server id, resource type.
        if (mgmtsrvID.equals(rset.getString(2))) {
          new PrincipalRoleMap(roleID, mgmtsrvID, rset.getString(3), rset.getString(4),
                               rset.getString(5)).delete();
          // the principal's cached roles
          Resource r = null;
          try {
            // A map whose principal no longer exists is still deleted; there is just no cache to
            // invalidate.
            r = Resource.invokeFactoryCreate(rset.getString(3), rset.getString(4), rset.getString(5));
          } catch (DBNoSuchElementException x) {
            // no such principal any more
          }
          if (r != null) {
            r.invalidateCache();
          }
        }
      }
      rset.close();
    } catch (SQLException x) {
      // SQL errors are rethrown as DBSyncException, carrying the SQL exception's text.
      throw new DBSyncException(x.toString());
    }
  }

  /** The role of the server, or null */
  private static ROLE role(int roleID, String mgmtsrvID) throws XtelaDBException {
    try {
      return ROLEFactory.createROLE(roleID, mgmtsrvID);
    } catch (DBNoSuchElementException x) {
      return null;
    }
  }

  /** The id of the management server of the domain; the local one for null or "" */
  private static String mgmtsrvID(String domainName) throws XtelaDBException {
    if (domainName == null || domainName.length() == 0) {
      // The local domain's id serves as the local management server's id.
      return LocalDomain.instance().getId();
    }
    return MgmtServer.getMgmtServer(domainName).getMgmtsrvID();
  }

  private static RoleSet roleSet(String rs) throws AuthException {
    try {
      // A role set is written r1#r2: "3#7" gives roles 3 and 7, while an entry that is not a
      // number, as in "3#x", is rejected.
      return new RoleSet(rs);
    } catch (NumberFormatException | AssertionException x) {
      throw failure("invalid role set " + rs, x);
    }
  }

  // Principals

  /** The principal of that name, checked but not loaded */
  private static PrincipalBase parse(String name) throws AuthException {
    try {
      // A null resource makes this a syntax check of the name only; nothing is read from the
      // store.
      return new PrincipalNative(name, (PrincipalResource) null);
    } catch (AssertionException x) {
      traceService.log(2, 2, "Throwing AuthException, invalid principal " + name);
      throw new AuthException("invalid principal " + name);
    }
  }

  /** The stored user, endpoint, group or management server of that name */
  private static PrincipalBase load(String name) throws AuthException {
    PrincipalBase p = (PrincipalBase) PrincipalFactory.loadPrincipal(parse(name).getName());
    try {
      // Forces the resource to load, so a principal that is not stored fails here and not at first
      // use.
      p.getResource();
    } catch (PrincipalException x) {
      traceService.log(2, 2, "Throwing AuthException, no principal " + p);
      throw new AuthException("no principal " + p);
    }
    return p;
  }

  /** The principal of that name, which must not be stored yet */
  private static PrincipalBase absent(String name) throws AuthException {
    PrincipalBase p = parse(name);
    // Existence is checked by the full parsed name, not by the string as given.
    if (PrincipalFactory.principalResourceExists(p.getName())) {
      traceService.log(2, 2, "Throwing AuthAlreadyExistsException for " + p);
      throw new AuthAlreadyExistsException(p + " exists");
    }
    return p;
  }

  /**
   * Returns the exception rather than throwing it, so callers write "throw failure(...)" and the
   * compiler sees the branch end.
   */
  private static AuthException failure(String what, Exception x) {
    String excmsg = x.toString();
    traceService.log(2, 2, "Caught " + excmsg);
    return new AuthException(what + ": " + excmsg);
  }

  // Batch documents (AuthImport, AuthMember)

  /** The root of a batch document, checked for its tag and version */
  private static Element batch(String data, String rootTag, String version)
      throws IOException, AuthException {
    Assert.assert_(data != null, "null batch document");
    Document d = new Document();
    try {
      // The document is read as UTF-8, and save writes UTF-8, so both directions use the same
      // encoding.
      d.load(new ByteArrayInputStream(data.getBytes("UTF-8")));
    } catch (ParseException x) {
      throw failure("Parse error in the batch document", x);
    }
    Element root = d.getRoot();
    // Both the root tag and the version attribute must match exactly; otherwise no record is
    // processed.
    if (!rootTag.equals(root.getTagName().getName()) || !version.equals(root.getAttribute(VERSION))) {
      traceService.log(2, 2, "Throwing AuthException, not a " + rootTag + " " + version);
      throw new AuthException("Expected " + rootTag + " version " + version);
    }
    return root;
  }

  private static Document reply(String rootTag, String version) {
    Document d = new Document();
    // The reply's root carries the same tag and version the request had to have.
    addTag(d, d, rootTag, null).setAttribute(VERSION, version);
    return d;
  }

  /** A new child element of the parent, holding the value as text if there is one */
  private static Element addTag(Document d, Element parent, String tag, String value) {
    Element e = d.createElement(parent, Element.ELEMENT, Name.create(tag), "");
    if (value != null) {
      // A null value leaves the element empty, with no text child.
      d.createElement(e, Element.PCDATA, Name.create(null), value);
    }
    return e;
  }

  /** The text of the record's child element with that tag, or null */
  private static String field(Element record, String tag) {
    ElementCollection fields = record.getChildren();
    for (int i = 0; i < fields.getLength(); i++) {
      if (fields.getChild(i).getTagName().getName().equals(tag)) {
        // The first child with the tag wins; later duplicates are ignored.
        return fields.getChild(i).getText();
      }
    }
    return null;
  }

  private static String save(Document d) throws IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    d.save(new XMLOutputStream(os));
    return os.toString("UTF-8");
  }
}
