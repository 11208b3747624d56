/*
 * Stand-in for java.security.acl.Group, which the JDK removed in version 14.
 * Compiled into java.base with --patch-module; it keeps the members that
 * security/GroupBase implements and PrincipalFactory calls.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

    public boolean addMember(Principal user);

    public boolean removeMember(Principal user);

    public boolean isMember(Principal member);

    public Enumeration<? extends Principal> members();
}
