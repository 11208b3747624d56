/*
 * Wraps a PrincipalResource record and exposes principal operations (password, role set, sync,
 * persist, delete) by handing each one to that resource after checking that it is present.
 * Constructors store the resource and then work out a numeric type, either from the caller's code
 * or, when that code is out of range, from the resource's type string. With no resource attached,
 * every method except getType throws: PrincipalException for the accessors, or the matching DB
 * exception for sync, persist and delete. The password and role set setters write to the resource
 * and persist it right away, wrapping database failures in PrincipalException. All instances log
 * through one static trace service that is set up when the class loads.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBInvalidPrincipalException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.util.TraceService;

import java.security.Certificate;

public class PrincipalNative extends PrincipalBase
{
    /**
     * Backing record, which may be null; when it is, each operation except getType ends in an
     * exception.
     */
    private PrincipalResource resource;

    /**
     * Holds one of the type codes below; stays UNKNOWNTYPE (0) when neither the constructor
     * argument nor the resource type yields a value.
     */
    private int    type = 0;

    /**
     * Only codes 1 to 4 pass the range check in setType, so a code given outside that range is
     * replaced by a lookup on the resource.
     */
    public final static int UNKNOWNTYPE = 0;
    public final static int GROUPTYPE = 1;
    public final static int USERTYPE = 2;
    public final static int AGENTTYPE = 3;
    public final static int MGMTSERVERTYPE = 4;

    private static TraceService traceService = null;

    /**
     * Filled once on class load, so constructors and methods can log without checking for null.
     */
    static
    {
        traceService = (TraceService)
                       SecurityTraceService.getTraceService ("PrincipalNative");
    }

    /**
     * An in-range code wins: setType(2) gives USERTYPE whatever the resource says. Any other
     * value, such as 0, -1 or 7, falls back to the resource; with no resource the field keeps its
     * current value.
     */
    private void setType (int type)
    {
        if (type > UNKNOWNTYPE && type <= MGMTSERVERTYPE)
        {
            this.type = type;
            return;
        }

        // set type based on resource
        if (resource == null) return;

        // Compares exact, case-sensitive strings. For example "SECURITY" gives GROUPTYPE (1),
        // while a string matching none of the four leaves the type unchanged.
        String resourceString = resource.getResourceType ();
        if (resourceString.equals ("AGENT")) this.type = AGENTTYPE;
        if (resourceString.equals ("USER")) this.type = USERTYPE;
        if (resourceString.equals ("MGMTSERVER")) this.type = MGMTSERVERTYPE;
        if (resourceString.equals ("SECURITY")) this.type = GROUPTYPE;
    }

    /**
     * Passes identity and domain to PrincipalBase and then resolves the type from the given code,
     * falling back to the resource.
     */
    public PrincipalNative (String identity, 
                            String domain, 
                            PrincipalResource resource,
                            int type)
    {
        super (identity, domain);
        traceService.log (1, 1, "Entering PrincipalNative ctor");
        // Must come before setType, because the fallback in setType reads this field.
        this.resource = resource;
        setType (type);
        traceService.log (3, 2, "Created an instance of PrincipalNative");
        traceService.log (1, 1, "Exiting PrincipalNative ctor");
    }

    /**
     * Single-name form; the type is resolved the same way as in the identity-and-domain
     * constructor.
     */
    public PrincipalNative (String name, PrincipalResource resource, int type)
    {
        super (name);
        traceService.log (1, 1, "Entering PrincipalNative ctor");
        this.resource = resource;
        setType (type);
        traceService.log (3, 2, "Created an instance of PrincipalNative");
        traceService.log (1, 1, "Exiting PrincipalNative ctor");
    }

    /**
     * Passes UNKNOWNTYPE, which fails the range check, so the type always comes from the resource
     * string.
     */
    public PrincipalNative (String identity, 
                            String domain, 
                            PrincipalResource resource)
    {
        super (identity, domain);
        traceService.log (1, 1, "Entering PrincipalNative ctor");
        this.resource = resource;
        setType (UNKNOWNTYPE);
        traceService.log (3, 2, "Created an instance of PrincipalNative");
        traceService.log (1, 1, "Exiting PrincipalNative ctor");
    }

    /**
     * Like the constructor above, the type here is taken from the resource string.
     */
    public PrincipalNative (String name, PrincipalResource resource)
    {
        super (name);
        traceService.log (1, 1, "Entering PrincipalNative ctor");
        this.resource = resource;
        setType (UNKNOWNTYPE);
        traceService.log (3, 2, "Created an instance of PrincipalNative");
        traceService.log (1, 1, "Exiting PrincipalNative ctor");
    }

    /**
     * Reads the password from the resource on each call; nothing is cached here.
     */
    public String getPassword ()
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering getPassword");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("getPassword: no resource for this principal");
        }
        traceService.log (1, 2, "Exiting getPassword");
        return resource.getPassword ();
    }

    public void setPassword (String password)
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering setPassword");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("setPassword: no resource for this principal");
        }
        try
        {
            // The new password is written and then persisted. A DBPersistException becomes a
            // PrincipalException whose text joins the exception's toString and its message with a
            // space.
            resource.setPassword (password);
            resource.persist ();
            traceService.log (1, 2, "Exiting setPassword");
        }
        catch (DBPersistException x)
        {
            String excmsg = x.toString () + " " + x.getMessage ();
            traceService.log (2, 1, "Caught " + excmsg);
            throw new PrincipalException ("setPassword: " + excmsg);
        }
    }

    public Certificate getCertificate ()
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering getCertificate--not implemented");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("getCertificate: no resource for this principal");
        }
        traceService.log (1, 2, "Exiting getCertificate");
        return null;
    }

    public void setCertificate (Certificate certificate)
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering setCertificate--not implemented");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("setCertificate: no resource for this principal");
        }
        traceService.log (1, 2, "Exiting setCertificate");
        return;
    }

    /**
     * The try block returns on success, so the code after the catches runs only when one of the
     * two DB exceptions was caught. Both exceptions fill excmsg, so one log call and one throw
     * serve both.
     */
    public RoleSet getRoleSet ()
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering getRoleSet");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("getRoleSet: no resource for this principal");
        }
        String excmsg;
        try
        {
            RoleSet r = resource.getRoleSet ();
            traceService.log (1, 2, "Exiting getRoleSet");
            return r;
        }
        catch (DBSyncException x)
        {
            excmsg = x.toString () + " " + x.getMessage ();
        }
        catch (DBInvalidPrincipalException x)
        {
            excmsg = x.toString () + " " + x.getMessage ();
        }
        traceService.log (2, 1, "Caught " + excmsg);
        throw new PrincipalException ("getRoleSet: " + excmsg);
    }

    public void setRoleSet (RoleSet roles)
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering setRoleSet");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("setRoleSet: no resource for this principal");
        }
        String excmsg;
        try
        {
            // Sends the domain inherited from PrincipalBase along with the roles, then persists.
            // Either failure type is wrapped the same way as in getRoleSet.
            resource.setRoleSet (roles, domain);
            resource.persist ();
            traceService.log (1, 2, "Exiting setRoleSet");
            return;
        }
        catch (DBPersistException x)
        {
            excmsg = x.toString () + " " + x.getMessage ();
        }
        catch (DBInvalidPrincipalException x)
        {
            excmsg = x.toString () + " " + x.getMessage ();
        }
        traceService.log (2, 1, "Caught " + excmsg);
        throw new PrincipalException ("setRoleSet: " + excmsg);
    }

    /**
     * A missing resource is reported as DBSyncException instead of PrincipalException, so callers
     * already handling sync failures catch it too. The boolean from the resource's sync is
     * returned unchanged.
     */
    public boolean sync ()
        throws DBSyncException, DBNoSuchElementException
    {
        traceService.log (1, 2, "Entering sync");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new DBSyncException ("PrincipalNative.sync: no resource for this principal");
        }
        boolean r = resource.sync ();
        traceService.log (1, 2, "Exiting sync");
        return r;
    }

    /**
     * A missing resource is reported as DBPersistException, in line with the failures of the
     * persist call itself.
     */
    public void persist ()
        throws DBPersistException
    {
        traceService.log (1, 2, "Entering persist");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new DBPersistException ("PrincipalNative.persist: no resource for this principal");
        }
        resource.persist ();
        traceService.log (1, 2, "Exiting persist");
        return;
    }

    /**
     * Raises DBDeleteException when there is no resource; otherwise the delete is left entirely to
     * the resource.
     */
    public void delete ()
        throws DBDeleteException
    {
        traceService.log (1, 2, "Entering delete");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new DBDeleteException ("PrincipalNative.delete: no resource for this principal");
        }
        resource.delete ();
        traceService.log (1, 2, "Exiting delete");
        return;
    }

    /**
     * Returns the resource typed as Object, so callers must cast it to PrincipalResource to use
     * it.
     */
    public Object getResource ()
        throws PrincipalException
    {
        traceService.log (1, 2, "Entering getResource");
        if (resource == null)
        {
            traceService.log (2, 1, "No resource");
            throw new PrincipalException ("getResource: no resource for this principal");
        }
        traceService.log (1, 2, "Exiting getResource");
        return (Object) resource;
    }

    /**
     * Has no resource check, so it works on a principal without a resource and then returns the
     * code kept from construction.
     */
    public int getType ()
    {
        return type;
    }
}
