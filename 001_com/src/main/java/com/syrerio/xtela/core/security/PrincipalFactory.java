/*
 * Creates, updates and looks up security principals (users, endpoints, management servers and
 * groups), each paired with a persisted resource object. Most public methods come in pairs: one
 * takes a single combined principal string, parses it with a resource-less PrincipalNative or
 * GroupNative, and hands the identity and domain to its twin. Create methods first store an
 * optional certificate and record its id on the new resource, with 0 when none is given. They then
 * persist the resource and wrap it in a typed principal. Update methods fetch the existing
 * principal through a one-string loader, cast down to reach its resource, change fields and
 * persist again. The untyped loadPrincipal tries user, endpoint, group and management server in
 * that order, and principalResourceExists builds on that search.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.objectmodel.resources.EndPointFactory;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollection;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollectionFactory;
import com.syrerio.xtela.core.objectmodel.resources.User;
import com.syrerio.xtela.core.objectmodel.resources.UserFactory;
import com.syrerio.xtela.core.objectmodel.security.CERTIFICATE;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Certificate;
import java.security.KeyException;
import java.security.Principal;
import java.security.acl.Group;

public class PrincipalFactory
{
    /**
     * Shared by the logging methods here for entry, exit and throw tracing; the static initializer
     * sets it before any static method of the class can run.
     */
    private static TraceService traceService = null;

    static
    {
        // The result is cast to TraceService, so a service of another type would make class
        // initialization itself fail.
        traceService = (TraceService)
                       SecurityTraceService.getTraceService ("PrincipalFactory");
    }

    /**
     * Returns 0 when cert is null, otherwise the id of a newly persisted CERTIFICATE row; callers
     * pass the result straight into a resource constructor, so 0 is what gets stored when no
     * certificate was given.
     */
    private static int createCertificate (Certificate cert)
        throws DBPersistException, KeyException, IOException
    {
        // create certificate if there is one, and return id
        int certId = 0;
        if (cert != null)
        {
            // 1024 is only the starting capacity; the buffer grows for larger encodings.
            ByteArrayOutputStream b = new ByteArrayOutputStream (1024);
            cert.encode (b);
            // ISO-8859-1 maps each byte to exactly one char of the same value, so the encoded
            // bytes survive the conversion to a String and can be recovered by encoding back with
            // the same charset; the subject name, format and guarantor are stored beside them.
            CERTIFICATE c = new CERTIFICATE (cert.getPrincipal ().getName (),
                                             cert.getFormat (),
                                             cert.getGuarantor ().toString (),
                                             b.toString ("ISO-8859-1"),
                                             "");
            c.persist ();
            certId = c.getCertificateid ();
        }
        return certId;
    }

    /**
     * Resolves the domain to its management server, stores an optional certificate, then persists
     * a new User tied to that server's id and returns it as a user-type principal. The server
     * lookup runs before the certificate is stored, so an unknown domain throws before anything is
     * written, while a failure in u.persist comes after the certificate row already exists.
     */
    public static Principal createUser (String identity, 
                                        String domain,
                                        String username,
                                        String descr, 
                                        String password, 
                                        Certificate cert)
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               KeyException, IOException
    {
        traceService.log (1, 2, "Entering createUser");
        // assume identity and domain are already valid
        // find corresponding MgmtServer
        MgmtServer m = MgmtServer.getMgmtServer (domain);
        // create certificate if there is one
        int certId = createCertificate (cert);

        // assume username and descr are already valid
        User u = new User (identity, 
                           m.getMgmtsrvID (),
                           username,
                           descr, 
                           password, 
                           certId);
        u.persist ();
        // USERTYPE marks the principal as a user, as opposed to the agent and management-server
        // types the other factory methods set.
        Principal p = (Principal) new PrincipalNative (identity, 
                                                       domain, 
                                                       u,
                                                       PrincipalNative.USERTYPE);
        traceService.log (1, 2, "Exiting createUser");
        return p;
    }

    /**
     * Convenience form taking one combined principal string: a resource-less PrincipalNative
     * splits it into identity and domain, which go to the six-argument createUser.
     */
    public static Principal createUser (String principal, 
                                        String username,
                                        String descr, 
                                        String password, 
                                        Certificate cert)
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               KeyException, IOException
    {
        traceService.log (1, 1, "Entering createUser");

        // construct PrincipalBase object from principal
        PrincipalBase p = new PrincipalNative (principal,
                                               (PrincipalResource) null);
        // call other createUser
        Principal r = createUser (p.getIdentity (), p.getDomain (), username,
                                  descr, password, cert);
        traceService.log (1, 1, "Exiting createUser");
        return r;
    }

    /**
     * Persists a new EndPoint and returns it as an agent-type principal. The endpoint's own domain
     * is parsed out of identity, while its owning management server comes from ownerDomain, so the
     * two domains can differ. The certificate is stored before the ownerDomain lookup, so an
     * unknown ownerDomain throws after the certificate row is already written.
     */
    public static Principal createEndpoint (String identity,
                                            String agentname,
                                            String descr,
                                            String ipaddress,
                                            String ownerIdentity,
                                            String ownerDomain,
                                            String password,
                                            Certificate cert,
                                            String creator,
                                            int features,
                                            String appData) 
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               KeyException, IOException
    {
        traceService.log (1, 2, "Entering createEndpoint");

        // assume identity and ownerDomain are already valid
        // create certificate if there is one
        int certId = createCertificate (cert);
        // find corresponding MgmtServer
        MgmtServer m = MgmtServer.getMgmtServer (ownerDomain);
        // Built only to split identity into its parts; its domain becomes both the endpoint's
        // domain and the returned principal's domain, while the unsplit identity is what the
        // EndPoint and the principal receive.
        PrincipalBase identp = new PrincipalNative (identity, (PrincipalResource) null);

        // assume agentname, descr, ipaddress, creator are already valid
        EndPoint e = new EndPoint (identity, 
                                   agentname,
                                   descr, 
                                   identp.getDomain (),
                                   ipaddress,
                                   ownerIdentity,
                                   m.getMgmtsrvID (),
                                   password,
                                   certId,
                                   creator);
        // Features and appData are set before persist so that the same persist call writes them
        // along with the constructor fields.
        e.setFeatures (features);
        e.setAppData (appData);
        e.persist ();
        Principal p = (Principal) new PrincipalNative (identity, 
                                                       identp.getDomain (),
                                                       e,
                                                       PrincipalNative.AGENTTYPE);
        traceService.log (1, 2, "Exiting createEndpoint");
        return p;
    }

    /**
     * Changes only the username and description of an existing user; password and certificate stay
     * as stored. identity goes to the one-argument loadUser, so it is parsed as a combined
     * principal string.
     */
    public static void updateUser (String identity, 
			           String username,
			           String descr)
	throws DBSyncException, DBNoSuchElementException, DBPersistException, 
	       PrincipalException, IOException
    {
	traceService.log (1, 2, "Entering updateUser");
	Principal user = loadUser (identity);
        // Fails fast with a clear message if the load produced no principal, before the casts
        // below.
        Assert.assert_ (user != null, "null user in updateUser");
        PrincipalBase pb = (PrincipalBase) user;
	// The cast to PrincipalNative is what exposes getResource; for a principal built by loadUser
	// that resource is the User it looked up.
	PrincipalNative pn = (PrincipalNative) pb;
	User u = (User) pn.getResource ();
	u.setUsername (username);
	u.setDescr (descr);
	u.persist ();
	traceService.log (1, 2, "Exiting updateUser");
	return;
    }

    /**
     * Overwrites name, description, address, owner, features and appData of an existing endpoint;
     * password and certificate stay as stored. The endpoint is fetched through the one-argument
     * loadEndPoint, which looks it up by the identity part of this string alone.
     */
    public static void updateEndPoint (String identity,
                                       String endptname,
                                       String descr,
                                       String ipaddress,
                                       String ownerIdentity,
                                       String ownerDomain,
                                       int    features,
                                       String appData)
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               PrincipalException, IOException
    {
        traceService.log (1, 2, "Entering updateEndPoint");
        Principal endpt = (Principal) loadEndPoint (identity);
        Assert.assert_ (endpt != null, "null endpt in updateEndPoint");
        PrincipalBase pb = (PrincipalBase) endpt;
        PrincipalNative pn = (PrincipalNative) pb;
        EndPoint e = (EndPoint) pn.getResource ();
	e.setName (endptname);
	e.setDescription (descr);
	e.setIpaddress (ipaddress);
        // Only the identity part of ownerIdentity is stored, parsed out by a resource-less
        // PrincipalNative; the owner's management server comes separately from ownerDomain.
        PrincipalBase owner = 
                      new PrincipalNative (ownerIdentity, (PrincipalResource) null);
	e.setOwner_userID (owner.getIdentity ());
        MgmtServer m = MgmtServer.getMgmtServer (ownerDomain);
	e.setOwner_mgmtsrvID (m.getMgmtsrvID ());
	e.setFeatures (features);
	e.setAppData (appData);
	e.persist ();
	traceService.log (1, 2, "Exiting updateEndPoint");
    }

    /**
     * Stores an optional certificate, then persists a new MgmtServer with the given settings and
     * returns it as a management-server principal. Unlike createUser, no existing server is looked
     * up, so identity and domain are stored exactly as given.
     */
    public static Principal defineMgmtServer (String identity, 
                                              String domain,
                                              String descr, 
                                              int local_foreign_flag, 
                                              String mgmtsrv_url, 
                                              long creds_lifetime, 
                                              String default_protocol, 
                                              String password, 
                                              Certificate cert)
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               KeyException, IOException
    {
        traceService.log (1, 2, "Entering defineMgmtServer");
        // create certificate if there is one
        int certId = createCertificate (cert);
        // assume identity, others are already valid
        MgmtServer m = new MgmtServer (identity, 
                                       domain,  
                                       descr, 
                                       local_foreign_flag, 
                                       mgmtsrv_url, 
                                       creds_lifetime, 
                                       default_protocol, 
                                       password, 
                                       certId);
        m.persist ();
        Principal p = (Principal) new PrincipalNative (identity, 
                                                       domain, 
                                                       m, 
                                                       PrincipalNative.MGMTSERVERTYPE);
        traceService.log (1, 2, "Exiting defineMgmtServer");
        return p;
    }

    /**
     * Combined-string form: identity and domain are parsed out of principal and passed to the
     * nine-argument defineMgmtServer.
     */
    public static Principal defineMgmtServer (String principal, 
                                              String descr, 
                                              int local_foreign_flag,
                                              String mgmtsrv_url, 
                                              long creds_lifetime, 
                                              String default_protocol, 
                                              String password, 
                                              Certificate cert) 
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               KeyException, IOException
    {
        traceService.log (1, 1, "Entering defineMgmtServer");
        // construct PrincipalBase object from principal
        PrincipalBase p = new PrincipalNative (principal,
                                               (PrincipalResource) null);
        // call other defineMgmtServer
        Principal r = defineMgmtServer (p.getIdentity (), p.getDomain (), descr, 
                                        local_foreign_flag, mgmtsrv_url, 
                                        creds_lifetime, 
                                        default_protocol, 
                                        password, 
                                        cert);
        traceService.log (1, 1, "Exiting defineMgmtServer");
        return r;
    }

    /**
     * Changes the description, local/foreign flag, URL, credential lifetime and default protocol
     * of an existing server; identity, domain, password and certificate stay as stored. identity
     * goes to the one-argument loadMgmtServer, which parses it and throws unless its identity part
     * matches the server of its domain.
     */
    public static void updateMgmtServer (String identity, 
                                         String descr, 
                                         int local_foreign_flag,
                                         String mgmtsrv_url, 
                                         long creds_lifetime, 
                                         String default_protocol)
        throws DBSyncException, DBNoSuchElementException, DBPersistException, 
               PrincipalException, IOException
    {
        traceService.log (1, 2, "Entering updateMgmtServer");
        Principal mgmtServer = (Principal) loadMgmtServer (identity);
        Assert.assert_ (mgmtServer != null, "null mgmt server in updateMgmtServer");
        PrincipalBase pb = (PrincipalBase) mgmtServer;
        PrincipalNative pn = (PrincipalNative) pb;
        MgmtServer m = (MgmtServer) pn.getResource ();
        m.setDescr (descr);
        m.setLocal_foreign_flag (local_foreign_flag);
        m.setMgmtsrv_url (mgmtsrv_url);
        m.setCreds_lifetime (creds_lifetime);
        m.setDefault_protocol (default_protocol);
        m.persist ();
        traceService.log (1, 2, "Exiting updateMgmtServer");
    }

    /**
     * Looks up the stored User by identity together with the id of the domain's management server
     * and wraps it as a user-type principal; the declared DB exceptions can come from either
     * lookup.
     */
    public static Principal loadUser (String identity, String domain) 
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering loadUser");
        // assume identity and domain are already valid
        // find corresponding MgmtServer
        MgmtServer m = MgmtServer.getMgmtServer (domain);

        // Keyed by both identity and server id, so the same identity under a different domain is
        // looked up against a different server.
        User u = UserFactory.instance ().createUser (identity, 
                                                     m.getMgmtsrvID ()); 
        Principal p = (Principal) new PrincipalNative (identity,
                                                       domain,
                                                       u,
                                                       PrincipalNative.USERTYPE);
        traceService.log (1, 2, "Exiting loadUser");
        return p;
    }

    /**
     * Combined-string form that parses principal into identity and domain and delegates to the
     * two-argument loadUser.
     */
    public static Principal loadUser (String principal) 
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 1, "Entering loadUser");

        // construct PrincipalBase object from principal
        PrincipalBase p = new PrincipalNative (principal,
                                               (PrincipalResource) null);

        // call loadUser
        Principal r = loadUser (p.getIdentity (), p.getDomain ());
        traceService.log (1, 1, "Exiting loadUser");
        return r;
    }

    /**
     * Unlike loadUser, the endpoint is fetched by identity alone; domain is never checked against
     * the stored endpoint and is only attached to the returned principal.
     */
    public static Principal loadEndPoint (String identity, 
                                          String domain)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering loadEndPoint");
        // assume identity and domain are already valid

        EndPoint e = EndPointFactory.instance ().createEndPoint (identity);
        Principal p = (Principal) new PrincipalNative (identity,
                                                       domain,
                                                       e,
                                                       PrincipalNative.AGENTTYPE);
        traceService.log (1, 2, "Exiting loadEndPoint");
        return p;
    }

    /**
     * Combined-string form that parses principal into identity and domain and delegates to the
     * two-argument loadEndPoint.
     */
    public static Principal loadEndPoint (String principal)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 1, "Entering loadEndPoint");
        // construct PrincipalBase object from principal
        PrincipalBase p = new PrincipalNative (principal,
                                               (PrincipalResource) null);

        // call loadEndPoint
        Principal r = loadEndPoint (p.getIdentity (), p.getDomain ());
        traceService.log (1, 1, "Exiting loadEndPoint");
        return r;
    }

    /**
     * Resolves the domain to its management server and accepts it only if identity equals that
     * server's id. For example, a domain whose server id is "srvA" with identity "srvB" throws
     * DBNoSuchElementException, while identity "srvA" returns the server as a management-server
     * principal.
     */
    public static Principal loadMgmtServer (String identity, String domain)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering loadMgmtServer");
        // assume identity and domain are already valid
        // find corresponding MgmtServer using domain
        MgmtServer m = MgmtServer.getMgmtServer (domain);

        // check that domain and identity match
        if (! identity.equals (m.getMgmtsrvID ()))
        {
            traceService.
                log (2, 1, "Throwing DBNoSuchElementException, wrong identity");
            throw new DBNoSuchElementException 
                ("wrong identity in PrincipalFactory");
        }

        Principal p = (Principal) new PrincipalNative (identity,
                                                       domain,
                                                       m,
                                                       PrincipalNative.MGMTSERVERTYPE);
        traceService.log (1, 2, "Exiting loadMgmtServer");
        return p;
    }

    /**
     * Combined-string form that parses principal into identity and domain and delegates to the
     * two-argument loadMgmtServer.
     */
    public static Principal loadMgmtServer (String principal) 
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 1, "Entering loadMgmtServer");
        // construct PrincipalBase object from principal
        PrincipalBase p = new PrincipalNative (principal,
                                               (PrincipalResource) null);

        // call loadMgmtServer
        Principal r = loadMgmtServer (p.getIdentity (), p.getDomain ());
        traceService.log (1, 1, "Exiting loadMgmtServer");
        return r;
    }

    /**
     * Wraps an already loaded resource without touching the database; unlike the typed loaders, no
     * principal type is passed.
     */
    public static Principal loadPrincipal (String identity, 
                                           String domain,
                                           PrincipalResource resource)
    {
        traceService.log (1, 2, "Entering loadPrincipal");
        Principal p = (Principal) new PrincipalNative (identity, 
                                                       domain, 
                                                       resource);
        traceService.log (1, 2, "Exiting loadPrincipal");
        return p;
    }

    /**
     * Same wrapping from a combined principal string, which the PrincipalNative constructor parses
     * itself.
     */
    public static Principal loadPrincipal (String principal, 
                                           PrincipalResource resource)
    {
        traceService.log (1, 2, "Entering loadPrincipal");
        Principal p = (Principal) new PrincipalNative (principal, 
                                                       resource);
        traceService.log (1, 2, "Exiting loadPrincipal");
        return p;
    }

    /**
     * Takes identity and domain from the resource itself: its resource id becomes the identity and
     * its admin domain name the domain. Returns null rather than throwing when the resource
     * reports no admin domain.
     */
    public static Principal loadPrincipal (PrincipalResource resource)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering loadPrincipal");

        // from the resource, determine the identity and domain
        String identity = resource.getResourceID ();
        resource.getResourceSrvID ();
        String domain = resource.getAdminDomainName ();
        if (domain == null)
        {
            traceService.log (1, 2, 
                              "Exiting loadPrincipal: null domain detected");
            return null;
        }

        // build the principal from the identity, domain and resource

        Principal r = (Principal) new PrincipalNative (identity, 
                                                       domain, 
                                                       resource);
        traceService.log (1, 2, "Exiting loadPrincipal");
        return r;
    }

    /**
     * Finds the resource for a resource-less principal by trying, in order, user, endpoint, group
     * and management server under its full name; the first load that does not throw wins. Either
     * DB exception from one step leads to the same next step, which is why every catch pair
     * repeats the same code. If all four fail, the argument itself is returned with its resource
     * still null, so these two exception types never escape and the result is never null.
     */
    private static Principal loadPrincipal (PrincipalBase pb)
    {
        Principal p = (Principal) pb;
        try
        {
            // p is reassigned only when a load succeeds, so every p.getName() inside the catch
            // blocks still reads the original name.
            p = loadUser (p.getName ());
            traceService.log (15, 1, 
                              "loadPrincipal returning user for "+
                              p.getName ());
            return p;
        }
        catch (DBSyncException | DBNoSuchElementException e)
        {
            try
            {
                p = loadEndPoint (p.getName ());
                traceService.log (15, 1, 
                                  "loadPrincipal returning endpoint for "+
                                  p.getName ());
                return p;
            }
            catch (DBSyncException e1)
            {
                try
                {
                    // loadGroup throws DBNoSuchElementException for any non-local domain, so names
                    // from foreign domains fall through to the management-server lookup.
                    p = loadGroup (p.getName ());
                    traceService.log (15, 1, 
                                      "loadPrincipal returning group for "+
                                      p.getName ());
                    return p;
                }
                catch (DBSyncException e2)
                {
                    try
                    {
                        // Succeeds only if the name's identity part equals the server id of its
                        // domain.
                        p = loadMgmtServer (p.getName ());
                        traceService.log (15, 1, 
                                  "loadPrincipal returning mgmt server for "+
                                  p.getName ());
                        return p;
                    }
                    catch (DBSyncException e3)
                    {
                        // All four lookups failed: the caller gets back the input principal with
                        // no resource, which principalResourceExists turns into false.
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBNoSuchElementException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    }     
                }
                catch (DBNoSuchElementException e2)
                {
                    try
                    {
                        p = loadMgmtServer (p.getName ());
                        traceService.log (15, 1, 
                                  "loadPrincipal returning mgmt server for "+
                                  p.getName ());
                        return p;
                    }
                    catch (DBSyncException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBNoSuchElementException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    } 
                }
            }
            catch (DBNoSuchElementException e1)
            {
                // Example: for the name of a local group, the user load throws, the endpoint load
                // throws, and this group load succeeds, so the group is returned and the
                // management-server step is never reached.
                try
                {
                    // Foreign domains throw here as well, which moves the search on to management
                    // servers.
                    p = loadGroup (p.getName ());
                    traceService.log (15, 1, 
                                      "loadPrincipal returning group for "+
                                      p.getName ());
                    return p;
                }
                catch (DBSyncException e2)
                {
                    try
                    {
                        p = loadMgmtServer (p.getName ());
                        traceService.log (15, 1, 
                                          "loadPrincipal returning mgmt server for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBSyncException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBNoSuchElementException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    } 
                }
                catch (DBNoSuchElementException e2)
                {
                    try
                    {
                        p = loadMgmtServer (p.getName ());
                        traceService.log (15, 1, 
                                          "loadPrincipal returning mgmt server for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBSyncException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    }
                    catch (DBNoSuchElementException e3)
                    {
                        traceService.log (15, 1, 
                                          "loadPrincipal returning no resource for "+
                                          p.getName ());
                        return p;
                    } 
                }
            }
        }
    }

    /**
     * Builds a resource-less principal from identity and domain and lets the private loadPrincipal
     * find its resource; no checked exceptions are declared because that method absorbs the DB
     * ones.
     */
    public static Principal loadPrincipal (String identity, String domain)
    {
        traceService.log (1, 1, "Entering loadPrincipal");
        PrincipalBase pb = (PrincipalBase) new PrincipalNative (identity,
                                                                domain,
                                                                (PrincipalResource) null);
        Principal r = loadPrincipal (pb);
        traceService.log (1, 1, "Exiting loadPrincipal");
        return r;
    }

    /**
     * Same search, starting from a combined principal string that PrincipalNative parses.
     */
    public static Principal loadPrincipal (String principal)
    {
        traceService.log (1, 1, "Entering loadPrincipal");

        // construct PrincipalBase object from principal
        PrincipalBase pb = (PrincipalBase) new PrincipalNative (principal,
                                                                (PrincipalResource) null);

        Principal r = loadPrincipal (pb);
        traceService.log (1, 1, "Exiting loadPrincipal");
        return r;
    }

    /**
     * True only if the search in loadPrincipal found a resource. When nothing matched, it returns
     * the resource-less input, and either its null resource or a PrincipalException from
     * getResource gives false.
     */
    public static boolean principalResourceExists (String principal)
    {
        boolean returnValue = false;
        traceService.log (1, 1, "Entering principalResourceExists");
        // The cast holds because loadPrincipal returns PrincipalNative or GroupNative objects, and
        // both are cast to PrincipalBase elsewhere in this class.
        PrincipalBase p = (PrincipalBase) loadPrincipal (principal);

        try
        {
            if (p.getResource () != null)
                returnValue = true;
        }
        catch (PrincipalException e)
        {
            returnValue = false;
        }
        finally
        {
            // Logged in finally so the exit trace appears on both the normal path and the
            // exception path.
            traceService.log (1, 1, "Exiting principalResourceExists");
        }
        return returnValue;
    }

    /**
     * Resolves domain to its management server, persists a ResourceCollection of type "SECURITY"
     * owned by that server, and returns it wrapped as a Group. The server lookup precedes persist,
     * so an unknown domain throws before anything is written.
     */
    public static Group createGroup (String identity, 
                                     String domain,
                                     String name, 
                                     String descr)
        throws DBSyncException, DBNoSuchElementException, DBPersistException
    {
        traceService.log (1, 2, "Entering createGroup");
        // assume domain is already valid -- this is cv domain
        // find corresponding MgmtServer
        MgmtServer m = MgmtServer.getMgmtServer (domain);

        // assume identity, name, descr are already valid
        ResourceCollection c = new ResourceCollection (identity,
                                                       name, 
                                                       descr, 
                                                       "SECURITY", 
                                                       m.getMgmtsrvID ());
        c.persist ();
        Group g = (Group) new GroupNative (identity, 
                                           domain, 
                                           c);
        traceService.log (1, 2, "Exiting createGroup");
        return g;
    }

    /**
     * Combined-string form: a resource-less GroupNative parses group into identity and domain
     * before delegating.
     */
    public static Group createGroup (String group,
                                     String name, 
                                     String descr)
        throws DBSyncException, DBNoSuchElementException, DBPersistException
    {
        traceService.log (1, 1, "Entering createGroup");
        // construct PrincipalBase object from principal
        PrincipalBase g = 
        	(PrincipalBase) new GroupNative (group, 
        	                                 (ResourceCollection) null);

        // call createGroup
        Group r = createGroup (g.getIdentity (), g.getDomain (), name, descr);
        traceService.log (1, 1, "Exiting createGroup");
        return r;
    }

    /**
     * Wraps an already loaded collection as a Group without any lookup.
     */
    public static Group loadGroup (String identity, 
                                   String domain,
                                   ResourceCollection collection)
    {
        traceService.log (1, 2, "Entering loadGroup");
        Group g = (Group) new GroupNative (identity, domain, collection);
        traceService.log (1, 2, "Exiting loadGroup");
        return g;
    }

    /**
     * Same wrapping from a combined group string, which the GroupNative constructor parses itself.
     */
    public static Group loadGroup (String group,
                                   ResourceCollection collection)
    {
        traceService.log (1, 2, "Entering loadGroup");
        Group g = (Group) new GroupNative (group, collection);
        traceService.log (1, 2, "Exiting loadGroup");
        return g;
    }

    /**
     * Loads groups from the local domain only. domain must equal the text of LocalDomain exactly,
     * since String.equals is case-sensitive, and identity is then used as the collection id. Any
     * other domain throws DBNoSuchElementException, and a null domain throws NullPointerException
     * at equals.
     */
    public static Group loadGroup (String identity, String domain)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering loadGroup");
        // if domain is local, assume identity is a collectionID
        //                    find corresponding collection
        // if domain is not local, throw DBNoSuchElementException -- we don't
        //  support loading remote collections presently
        String localDomain = LocalDomain.instance ().toString ();
        ResourceCollection c = null;
        if (domain.equals (localDomain))
        {
            // Looks the collection up by identity; its declared DB exceptions propagate unchanged
            // to the caller.
            c = ResourceCollectionFactory.createResourceCollection (identity);
            Group g = (Group) new GroupNative (identity, domain, c);
            traceService.log (1, 2, "Exiting loadGroup");
            return g;
        }
        else
        {
            traceService.log (2, 1, 
                              "Throwing DBNoSuchElementException, no support for foreign groups");
            throw new DBNoSuchElementException 
                ("no support for foreign groups in PrincipalFactory");
        }
    }

    /**
     * Combined-string form: a resource-less GroupNative parses group into identity and domain,
     * which go to the two-argument loadGroup.
     */
    public static Group loadGroup (String group)
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 1, "Entering loadGroup");
        // construct PrincipalBase object from principal
        PrincipalBase g = 
        	(PrincipalBase) new GroupNative (group, 
        	                                 (ResourceCollection) null);

        // call loadGroup
        Group r = loadGroup (g.getIdentity (), g.getDomain ());
        traceService.log (1, 1, "Exiting loadGroup");
        return r;
    }
}
