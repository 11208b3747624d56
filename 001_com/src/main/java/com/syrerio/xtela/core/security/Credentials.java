package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.security.Principal;

/**
 * The credentials of a principal: its name, its domain, the roles it
 * holds there and the time they expire. The AuthService issues them
 * as an encoded ticket, which the management server that receives
 * it decodes again.
 * <p>
 * A ticket is the text
 * <code>principal LF domain LF roleset LF expiry LF digest</code>
 * (the expiry in milliseconds since 1970, the digest the Base64 SHA-1
 * of the key, LF and the first four lines) ciphered with
 * {@link ClientCrypto} and written without line breaks. The key is the
 * id followed by the password of the MGMTSERVER row of the domain
 * that will decode the ticket.
 *
 * @see AclAuth
 * @see AuthService
 */
public class Credentials {

  /** The separator of the fields of a ticket */
  private static final String separator = "\n";

  private String principal;
  private String domain;
  private RoleSet roleSet;
  private long expiry;

  private static TraceService traceService = null;

  static {
    traceService = SecurityTraceService.getTraceService("Credentials");
  }

  /**
   * Credentials of the given principal: the roles stored for it
   * (and inherited from its groups), expiring after the credentials
   * lifetime of the local domain. Credentials of a principal whose
   * roles can't be read hold no roles and have expired.
   */
  public Credentials(Principal p) {
    traceService.log(1, 1, "Entering Credentials ctor");
    Assert.assert_(p instanceof PrincipalBase, "no PrincipalBase for Credentials ctor");

    PrincipalBase pb = (PrincipalBase) p;
    principal = pb.getName();
    domain = pb.getDomain();
    roleSet = new RoleSet();
    try {
      // the roles as they are now in the database, not as a cache holds them
      ((PrincipalResource) pb.getResource()).invalidateCache();
      // plain Roles: ROLE.equals only compares with ROLEs
      roleSet = new RoleSet(pb.getRoleSet().toString());
      expiry = System.currentTimeMillis() + LocalDomain.instance().credentialsLifetime();
    } catch (PrincipalException x) {
      traceService.log(SecurityTraceService.CREDENTIALS, 2, "No roles for " + principal + ": " + x);
    }

    traceService.log(3, 2, "Created an instance of Credentials");
    traceService.log(1, 1, "Exiting Credentials ctor");
  }

  /**
   * Decodes a ticket issued for the local domain.
   * @exception AuthorizationException the ticket is not one the local
   *            management server issued
   */
  public Credentials(String ticket) throws AuthorizationException {
    traceService.log(1, 1, "Entering Credentials ctor");
    Assert.assert_(ticket != null, "null ticket for Credentials ctor");

    String[] fields = null;
    try {
      MgmtServer m = MgmtServer.getLocalMgmtServer();
      String key = m.getMgmtsrvID() + m.getPassword();
      String text = crypto(key).decrypt(ticket);
      int last = text.lastIndexOf(separator);
      if (last != -1 && text.substring(last + 1).equals(digest(key, text.substring(0, last)))) {
        fields = text.substring(0, last).split(separator, -1);
      }
    } catch (IOException x) {
      traceService.log(SecurityTraceService.CREDENTIALS, 2, "Caught " + x);
    } catch (DBSyncException x) {
      traceService.log(SecurityTraceService.CREDENTIALS, 2, "Caught " + x);
    } catch (DBNoSuchElementException x) {
      traceService.log(SecurityTraceService.CREDENTIALS, 2, "Caught " + x);
    }
    if (fields == null || fields.length != 4) {
      traceService.log(2, 2, "Throwing AuthorizationException, invalid ticket");
      throw new AuthorizationException("invalid credentials");
    }
    principal = fields[0];
    domain = fields[1];
    roleSet = new RoleSet(fields[2]);
    expiry = Long.parseLong(fields[3]);

    traceService.log(3, 2, "Created an instance of Credentials");
    traceService.log(1, 1, "Exiting Credentials ctor");
  }

  /**
   * @param targetDomain the domain whose management server will decode it
   * @return the ticket of these credentials
   * @exception AuthorizationException no management server is known for
   *            the domain
   */
  public String getTicket(String targetDomain) throws AuthorizationException {
    traceService.log(1, 2, "Entering getTicket");
    String excmsg;
    try {
      MgmtServer m = MgmtServer.getMgmtServer(targetDomain);
      String key = m.getMgmtsrvID() + m.getPassword();
      String text = principal + separator + domain + separator + roleSet + separator + expiry;
      String ticket = crypto(key).encrypt(text + separator + digest(key, text)).replace("\n", "");
      traceService.log(SecurityTraceService.CREDENTIALS, 2, "Ticket for " + this + " in " + targetDomain);
      traceService.log(1, 2, "Exiting getTicket");
      return ticket;
    } catch (IOException x) {
      excmsg = x.toString();
    } catch (DBSyncException x) {
      excmsg = x.toString();
    } catch (DBNoSuchElementException x) {
      excmsg = "no management server for domain " + targetDomain;
    }
    traceService.log(2, 2, "Caught " + excmsg);
    throw new AuthorizationException("getTicket: " + excmsg);
  }

  /** @return whether the expiry time has come */
  public boolean hasExpired() {
    return System.currentTimeMillis() >= expiry;
  }

  /** @return the name of the principal, <code>identity@domain</code> */
  public String getName() {
    return principal;
  }

  public RoleSet getRoleSet() {
    return roleSet;
  }

  public String getDomain() {
    return domain;
  }

  public String toString() {
    return principal + " [" + roleSet + "] until " + expiry;
  }

  private static ClientCrypto crypto(String key) throws IOException {
    ClientCrypto c = new ClientCrypto();
    c.setPassword(key);
    return c;
  }

  /** the digest of the key and the text of a ticket */
  private static String digest(String key, String text) throws IOException {
    return new ClientCrypto().oneWayHash(key + separator + text);
  }
}
