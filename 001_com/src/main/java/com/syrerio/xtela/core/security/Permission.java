package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

/**
 * An instance of this class describes a Permission, a set of roles,
 * in a particular domain.
 *
 * @see Role
 */

public class Permission {

    private String domain;
    /**
     * Starts as an empty set so toString and getRoleSet never see null when no roles are given.
     */
    private RoleSet roles = new RoleSet();

    /**
     * The separator used to delimit the domain and permission
     * sections of an XTela authorization entry.
     */

    public static final String separator = " ";

    private static TraceService traceService = null;

    static {
        // Every constructor and method logs through traceService, so it has to be set once here
        // before any instance is built.
        traceService = SecurityTraceService.getTraceService("Permission");
    }

    //-----------------------------------------------------------------

    /**
     * Construct a Permission associated with the local Domain with no Roles.
     */

    public Permission() {
        traceService.log(1, 1, "Entering Permission ctor");

        // The domain is the local domain's name at construction time. Only emptiness is checked,
        // not the separator.
        LocalDomain localDomain = LocalDomain.instance();
        domain = localDomain.toString();
        Assert.assert_(domain.length() > 0, "empty domain value from in no-arg Permission ctor");
        traceService.log(3, 2, "Created an instance of Permission");
        traceService.log(1, 1, "Exiting Permission ctor");

    }

    //-----------------------------------------------------------------

    /**
     * Construct a Permission with a specific set of Roles for
     * a specific Domain.
     *
     * @param domain The domain owned by this Permission.
     * @param roles The complete set of roles for the Permission.
     */

    public Permission(String domain, RoleSet roles) {
        traceService.log(1, 1, "Entering Permission ctor");

        Assert.assert_(domain != null, "null domain for Permission ctor");
        Assert.assert_(domain.length() > 0, "empty domain string for Permission ctor");
        // A domain holding the separator would break the string form: toString joins domain and
        // roles with it, and the String constructor splits at its first occurrence.
        Assert.assert_(domain.indexOf(Permission.separator) == -1, "domain string contains invalid character in Permissions ctor");

        this.domain = domain;
        // A null or empty set keeps the fresh empty default instead of the caller's object. A
        // non-empty set is kept by reference, so later changes to it show here.
        if (roles != null && roles.size() > 0) {
            this.roles = roles;
        }

        traceService.log(3, 2, "Created an instance of Permission");
        traceService.log(1, 1, "Exiting Permission ctor");

    }

    //------------------------------------------------------------------

    /**
     * Construct a Permission object from the given String. The
     * string is split at the first <i>separator</i>: the part
     * before it is the domain and the rest describes the roles
     * of the Permission. Without a separator the whole string
     * is taken as the domain.
     *
     * @param permission A String capable of constructing a Permission.
     * @see Permission#separator
     */

    public Permission(String permission) {
        traceService.log(1, 1, "Entering Permission ctor");

        Assert.assert_(permission != null, "null permission for Permission ctor");
        Assert.assert_(permission.length() > 0, "empty permission string for Permission ctor");

        String permString = permission;

        // Splits at the first separator. For "sales admin audit" the domain is "sales" and the
        // roles come from "admin audit". The domain therefore never holds a separator, and a
        // leading one leaves it empty, which fails the assert below.
        int sep = permString.indexOf(separator);
        if (sep == -1) {
            domain = permission;
        } else {
            domain = permString.substring(0, sep);
            roles = new RoleSet(permString.substring(sep+1));
        }

        Assert.assert_(domain.length() > 0, "empty domain value in Permission ctor");

        traceService.log(3, 2, "Created an instance of Permission");
        traceService.log(1, 1, "Exiting Permission ctor");

    }

    //------------------------------------------------------------------

    /**
     * Return a String representation of this Permission in
     * the form <domain><separator><roleset>
     *
     * @see RoleSet#toString
     */

    public String toString() {
        traceService.log(1, 1, "Entering toString");
        traceService.log(1, 1, "Exiting toString");
        // Always writes the separator between domain and roles, even for an empty RoleSet.
        return new StringBuffer(String.valueOf(domain)).append(separator).append(roles.toString()).toString();
    }

    //-------------------------------------------------------------------

    /**
     * Return the RoleSet object for this Permission.
     *
     * @return The RoleSet object for this Permission
     */

    public RoleSet getRoleSet() {
        traceService.log(1, 1, "Entering getRoleSet");
        traceService.log(1, 1, "Exiting getRoleSet");
        return roles;
    }

    //------------------------------------------------------------------

    /**
     * Assign a new RoleSet to this Permission.
     *
     * @param roles The RoleSet to be assigned
     */

    public void setRoleSet(RoleSet roles) {
        traceService.log(1, 2, "Entering setRoleSet");

        Assert.assert_(roles != null, "null roles for setRoleSet");

        // Unlike the two-argument constructor, an empty set is stored as given here; it is only
        // logged.
        if (roles.size() == 0) {
            traceService.log(8, 1, new StringBuffer("Empty RoleSet assigned to permission for domain ").append(domain).toString());
        }

        this.roles = roles;
        traceService.log(1, 2, "Exiting setRoleSet");
    }

    //------------------------------------------------------------------

    /**
     * Return the domain for this Permission.
     *
     * @return A String representing the Domain for this Permission.
     * @see Domain#getName
     */

    public String getDomain() {
        traceService.log(1, 1, "Entering getDomain");
        traceService.log(1, 1, "Exiting getDomain");
        return domain;
    }

    //------------------------------------------------------------------

    /**
     * Assign a new domain for this Permission.
     *
     * @param domain A String representing the domain to be assigned.
     * @see Domain#getName
     */

    public void setDomain(String domain) {
        traceService.log(1, 2, "Entering setDomain");
        Assert.assert_(domain != null, "null domain for setDomain");
        Assert.assert_(domain.length() > 0, "empty domain string for setDomain");
        // Same rule as the constructor, so toString output still splits back into the same domain.
        Assert.assert_(domain.indexOf(Permission.separator) == -1, "domain string contains invalid character in setDomain");

        this.domain = domain;
        traceService.log(1, 2, "Exiting setDomain");
    }

    //------------------------------------------------------------------

    /**
     * Determines equality between two Permissions. Two Permissions
     * are considered to be equal if, and only if, they contain
     * the same domain.
     */

    public boolean equals(Object permission) {
        // Only the domain is compared; two Permissions with different roles are equal, so a hash
        // collection keeps at most one per domain.
        traceService.log(1, 1, "Entering equals");
        Permission p = (Permission)permission;
        boolean r = false;
        if (domain.equals(p.getDomain())) {
            r = true;
        }
        traceService.log(1, 1, "Exiting equals");
        return r;
    }

    //------------------------------------------------------------------

    /**
     * Returns a hash code consistent with equals, based on the domain.
     */

    public int hashCode() {
        // Uses the domain, as equals does. Changing the domain while the object sits in a hash
        // collection leaves it under the old hash.
        return domain.hashCode();
    }
}
