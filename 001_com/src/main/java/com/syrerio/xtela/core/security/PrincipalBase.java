package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.security.Certificate;
import java.security.Principal;

/**
 * This superclass serves as the base class for the definition of
 * the following derivative classes. These classes are used to
 * represent {Local|Remote}{Human|Process|XTelaGroup} entities
 * in an XTela infrastructure.
 * <ul>
 * <li>LocalHuman
 * <li>LocalProcess
 * <li>LocalGroup
 * <li>RemoteHuman
 * <li>RemoteProcess
 * <li>RemoteGroup
 * </ul>
 * @see LocalHuman
 * @see LocalProcess
 * @see LocalGroup
 * @see RemoteHuman
 * @see RemoteProcess
 * @see RemoteGroup
 */

public abstract class PrincipalBase implements Principal, PersistentObject  {

    /**
     * The constructors ensure neither part contains the separator, so getName can be split back
     * into the same two parts.
     */
    protected String identity;
    protected String domain;

    /**
     * The separator used to delimit the identity and domain sections
     * of a principal name in XTela.
     */

    public static final String separator = "@";

    /**
     * Name of the pseudo group of unauthenticated users.
     */

    public static final String unauth = "unauthenticated";
    private static TraceService traceService = null;

    static {
        // All constructors and methods log through this, so it must be assigned before any
        // subclass instance is created.
        traceService = SecurityTraceService.getTraceService("PrincipalBase");
    }

    //-----------------------------------------------------------------
    // Constructor (1)
    //-----------------------------------------------------------------

    /**
     * Construct a PrincipalBase object of a given identity
     * in the given domain.
     *
     * @param identity The non-domain portion of the name to be assigned
     * @param domain The domain portion of the name to be assigned
     */

    public PrincipalBase(String identity, String domain) {

        // Both parts are checked for the separator, so getName yields exactly one "@" and the
        // String constructor recovers the same identity and domain.
        traceService.log(1, 1, "Entering PrincipalBase ctor");
        Assert.assert_(identity != null, "null identity for PrincipalBase ctor");
        Assert.assert_(identity.length() > 0, "empty identity string for PrincipalBase ctor");
        Assert.assert_(identity.indexOf(separator) == -1, "identity contains invalid character in PrincipalBase ctor");
        Assert.assert_(domain != null, "null domain for PrincipalBase ctor");
        Assert.assert_(domain.length() > 0, "empty domain string for PrincipalBase ctor");
        Assert.assert_(domain.indexOf(separator) == -1, "domain contains invalid character in PrincipalBase ctor");

        this.identity = identity;
        this.domain = domain;
        traceService.log(3, 1, "Created an instance of PrincipalBase");
        traceService.log(1, 1, "Exiting PrincipalBase ctor");
    }

    //-----------------------------------------------------------------
    // Constructor (2)
    //-----------------------------------------------------------------

    /**
     * Construct a PrincipalBase object with a name from the
     * given String. The string will first be tested for
     * a domain part. If it is not present then the domain
     * is assumed to be the local domain.
     *
     * @param name String from which to construct a PrincipalBase
     * @see PrincipalBase#separator
     */

    public PrincipalBase(String name) {

        traceService.log(1, 1, "Entering PrincipalBase ctor");
        Assert.assert_(name != null, "null name for PrincipalBase ctor");
        Assert.assert_(name.length() > 0, "empty string for PrincipalBase ctor");

        // Splits at the first "@". "user1@north" gives identity "user1" and domain "north", and
        // "user1" alone takes the local domain. "user1@north@x" leaves "north@x" as the domain,
        // "@north" an empty identity, and "user1@" an empty domain; the asserts below reject all
        // three.
        int sep = name.indexOf(separator);
        if (sep == -1) {
            identity = name;
            LocalDomain localDomain = LocalDomain.instance();
            domain = localDomain.toString();
        } else {
            identity = name.substring(0, sep);
            domain = name.substring(sep+1);
        }

        // Also covers a name without "@", where the domain comes from LocalDomain and is checked
        // like any other.
        Assert.assert_(domain.length() > 0, "empty domain value in PrincipalBase ctor");
        Assert.assert_(identity.length() > 0, "empty identity value in PrincipalBase ctor");
        // The identity needs no separator check here, since it is taken from before the first "@"
        // or is the whole name when none is present.
        Assert.assert_(domain.indexOf(separator) == -1, "domain contains invalid character in PrincipalBase ctor");

        traceService.log(3, 1, "Created an instance of PrincipalBase");
        traceService.log(1, 1, "Exiting PrincipalBase ctor");
    }

    //------------------------------------------------------------------

    public String getName() {
        traceService.log(1, 2, "Entering getName");
        traceService.log(1, 2, "Exiting getName");
        // Built anew on each call in the form identity@domain, e.g. "user1@north". It is the value
        // hashCode, toString and equality rest on.
        return new StringBuffer(String.valueOf(identity)).append(PrincipalBase.separator).append(domain).
            toString();
    }

    //------------------------------------------------------------------

    public int hashCode() {
        traceService.log(1, 1, "Entering hashCode");
        traceService.log(1, 1, "Exiting hashCode");
        // Consistent with equals: equal identity and domain always give the same name and so the
        // same hash.
        return getName().hashCode();
    }

    //------------------------------------------------------------------

    /**
     * Returns a String representation of this PrincipalBase in
     * the form <identity><separator><domain>. It is an alias
     * for <b>getName</b>
     *
     * @see PrincipalBase#getName
     */

    public String toString() {
        traceService.log(1, 1, "Entering toString");
        traceService.log(1, 1, "Exiting toString");
        return getName();
    }

    //------------------------------------------------------------------

    /**
     * Return the identity portion of this PrincipalBase object as
     * a String.
     *
     * @return String representing the identity section of this PrincipalBase name
     */

    public String getIdentity() {
        traceService.log(1, 2, "Entering getIdentity");
        traceService.log(1, 2, "Exiting getIdentity");
        return identity;
    }

    //------------------------------------------------------------------

    /**
     * Return the domain portion of this PrincipalBase object
     * as a String.
     *
     * @return String representing the domain section of this Principal name
     */

    public String getDomain() {
        traceService.log(1, 2, "Entering getDomain");
        traceService.log(1, 2, "Exiting getDomain");
        return domain;
    }

    //------------------------------------------------------------------

    /**
     * Test whether this <b>PrincipalBase</b> is owned by the local
     * domain.
     *
     * @return True if this <b>PrincipalBase</b> is owned by the local domain.
     * @see Domain#getName
     */

    public boolean localDomain() {
        traceService.log(1, 2, "Entering localDomain");
        traceService.log(1, 2, "Exiting localDomain");
        // Compared against the local domain's name at call time, not at construction. A principal
        // built from a bare identity counts as local only while that name stays the same.
        return domain.equals(LocalDomain.instance().toString());
    }

    //------------------------------------------------------------------

    /**
     * Determines equality between two PrincipalBases. Two  PrincipalBase objects
     * are considerd to be equal if, and only if, they share an identical
     * name. Note that as a result cross domain <b>PrincipalBases</b> are considered
     * to be distinct entities in XTela. This holds true for derivative
     * entities that can span infrastructures.
     *
     * @param principal The PrincipalBase object to compare with
     * @return True if the comparable PrincipalBase has an identical name
     * @see PrincipalBase#getName
     */

    public boolean equals(Object principal) {
        traceService.log(1, 1, "Entering equals");

        // Also returns false for null, since instanceof is false for null.
        if (!(principal instanceof PrincipalBase)) {
            traceService.log(1, 1, "Exiting equals");
            return false;
        }
        PrincipalBase e = (PrincipalBase)principal;
        traceService.log(1, 1, "Exiting equals");

        // The concrete subclass is not compared, so, for example, a human and a group with the
        // same identity and domain are equal.
        if (identity.equals(e.getIdentity()) &&
            domain.equals(e.getDomain())) {
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------

    /**
     * Retrieve the password for this <b>PrincipalBase</b>.
     *
     * This PrincipalBase need not be synchronized with the
     * underlying database(s) to call this method.
     *
     * @return The password for this entity as a String
     * @see PersistentObject#sync
     */

    public abstract String getPassword() throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Assign a new password for this <b>PrincipalBase</b>
     *
     * This PrincipalBase need not be synchronized with the
     * underlying database(s) to call this method.
     *
     * @param password The new password for this entity as a String.
     * @see PersistentObject#sync
     */

    public abstract void setPassword(String password) throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Set a new certificate for this <b>PrincipalBase</b>.
     *
     * @param certificate The new certificate for this entity.
     * @see PersistentObject#sync
     */

    public abstract void setCertificate(Certificate certificate) throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Returns a <b>Certificate</b> for this PrincipalBase.
     *
     * @see PersistentObject#sync
     * @return The certificate for this entity.
     */

    public abstract Certificate getCertificate() throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Retrieve the <b>RoleSet</b> stored in the PrincipalBase,
     * which, if this PrincipalBase represents a Human or
     * Process, about itself, or which, if it represents
     * a group, describes the given Group.
     *
     * This PrincipalBase must be synchronized with the
     * underlying database(s) to call this method.
     *
     * @see RoleSet
     * @see PersistentObject
     */

    public abstract RoleSet getRoleSet() throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Assign a RoleSet to this PrincipalBase. The RoleSet can
     * contain information that is either about this
     * PrincipalBase if this PrincipalBase represents a
     * Human or Process, or about the given Group, if this
     * PrincipalBase represents a Group. In order for this
     * information to be permanently stored in the database(s)
     * this PrincipalBase must also be flushed using
     * <b>persist</b>.
     *
     * This PrincipalBase need not be synchronized with the
     * underlying database(s) to call this method.
     *
     * @param roleSet The RoleSet to be assigned to this PrincipalBase.
     * @see RoleSet
     * @see Role
     * @see PersistentObject#persist
     */

    public abstract void setRoleSet(RoleSet roleSet) throws PrincipalException;

    //------------------------------------------------------------------

    /**
     * Synchronize this <b>PrincipalBase</b> with the contents
     * of the database(s). This operation must be performed in order
     * to access persistent information or to assign new information
     * for persistence.
     */

    public abstract boolean sync() throws DBSyncException, DBNoSuchElementException;

    //------------------------------------------------------------------

    /**
     * Force the persistence of information contained in this <b>PrincipalBase</b>
     * to the database(s). This method may throw a DBPersistException
     * if a problem occurs in the database operation.
     *
     * @see DBPersistException
     */

    public abstract void persist() throws DBPersistException;

    //------------------------------------------------------------------

    /**
     * Delete all information about this <b>PrincipalBase</b> from
     * the underlying database.
     */

    public abstract void delete() throws DBDeleteException;

    //------------------------------------------------------------------

    /**
     * Return a real instance of the resource represented by
     * this Delegate.
     *
     * @return An Object representing this Delegate
     */

    public abstract Object getResource() throws PrincipalException;

}
