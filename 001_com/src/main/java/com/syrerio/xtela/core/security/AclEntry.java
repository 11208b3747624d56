package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * <code>AclEntry</code> is used to supply an element with a 
 * set of permissions.
 */
public class AclEntry {

  /** Textual element */
  private String element;
    
  /** Do we allow unauthenticated access? */
  private boolean unauthenticated=false;
    
  /** List of permissions for this entry */
  private Vector permissions;
    
  /** Separator between tokens in the string representation */
  public static final String separator = ":";
  
    
  /** Trace service */
  private static TraceService traceService = SecurityTraceService.getTraceService("AclEntry");

  /** Private method to verify the validity of the permissions and add them */
  private void addPermissions(Vector permissions) {
    Enumeration e = permissions.elements();
    while (e.hasMoreElements()) {
      Permission p = (Permission)e.nextElement();
      Assert.assert_(p.toString().indexOf(separator) == -1,
        "Permission contains invalid character in AclEntry ctor");
      addPermission(p);
    }
  }

  /** Creates a new AclEntry for element @param element and supplies a set 
   of permissions defined by @param permissions. */
  public AclEntry(String element, Vector permissions, boolean unauthenticated) {
    traceService.log(1,1,"Entering AclEntry ctor");
    Assert.assert_(element != null, "null element for AclEntry ctor");
    Assert.assert_(element.length() != 0, "empty element string for AclEntry ctor");
    Assert.assert_(element.indexOf(separator) == -1, "element contains invalid character in AclEntry ctor");
    this.permissions = new Vector();
    this.element = element;
    this.unauthenticated = unauthenticated;
    if (permissions != null && permissions.size() > 0) addPermissions(permissions);
    traceService.log(3,2,"Created an instance of AclEntry");
    traceService.log(1,1,"Exiting AclEntry ctor");
  }

  /** Creates a new AclEntry for element @param element with no permissions */
  public AclEntry(String element, boolean unauthenticated) {
    traceService.log(1,1,"Entering AclEntry ctor");
    Assert.assert_(element != null, "null element for AclEntry ctor");
    Assert.assert_(element.length() != 0, "empty element string for AclEntry ctor");
    Assert.assert_(element.indexOf(separator) == -1, "element contains invalid character in AclEntry ctor");
    this.permissions = new Vector();
    this.element = element;
    this.unauthenticated = unauthenticated;
    traceService.log(3,2,"Created an instance of AclEntry");
    traceService.log(1,1,"Exiting AclEntry ctor");
  }

  /** Creates a new AclEntry for element @param element and supplies a set
   of permissions defined by @param permissions. */
  public AclEntry(String element, Vector permissions) {
    traceService.log(1,1,"Entering AclEntry ctor");
    Assert.assert_(element != null, "null element for AclEntry ctor");
    Assert.assert_(element.length() != 0, "empty element string for AclEntry ctor");
    Assert.assert_(element.indexOf(separator) == -1, "element contains invalid character in AclEntry ctor");
    this.permissions = new Vector();
    this.element = element;
    if (permissions != null && permissions.size() > 0) addPermissions(permissions);
    traceService.log(3,2,"Created an instance of AclEntry");
    traceService.log(1,1,"Exiting AclEntry ctor");
  }

  /** Creates a new AclEntry from a string representation */
  public AclEntry(String entry) {
    traceService.log(1,1,"Entering AclEntry ctor");
    Assert.assert_(entry != null, "null entry for AclEntry ctor");
    Assert.assert_(entry.length() > 0, "empty entry string for AclEntry ctor");
    this.permissions = new Vector();

    String entryString = entry;
    int sep = entryString.indexOf(separator);
    Assert.assert_(sep != -1, "malformed string for AclEntry ctor");
  
    this.element = entryString.substring(0,sep);
    Assert.assert_(element.length() != 0, "empty element value in AclEntry ctor");

    entryString = entryString.substring(sep+1);
    sep =  entryString.indexOf(separator);
	String unauthenticatedString = null;
	if (sep == -1) unauthenticatedString = entryString; else unauthenticatedString = entryString.substring(0,sep);
	Boolean u = new Boolean(unauthenticatedString);
	this.unauthenticated = u.booleanValue();

    if (sep == -1) {
      traceService.log(3,2,"Created an instance of AclEntry");
      traceService.log(1,1,"Exiting AclEntry ctor");
	  return;
    }
    
    entryString = entryString.substring(sep+1);
    sep =  entryString.indexOf(separator);
    while (sep != -1) {
      Permission p = new Permission(entryString.substring(0,sep));
      addPermission(p);
      entryString = entryString.substring(sep+1);
      sep =  entryString.indexOf(separator);
    }
    if (entryString.length() > 0) {
      Permission p = new Permission(entryString);
      addPermission(p);
    }
    traceService.log(3,2,"Created an instance of AclEntry");
    traceService.log(1,1,"Exiting AclEntry ctor");
  }

  /** Returns a string representation of this AclEntry */
  public String toString() {
    traceService.log(1,1,"Entering toString");
	Boolean u = new Boolean(unauthenticated);
    String s = element+separator+u.toString();
    Enumeration e = permissions.elements();
    while (e.hasMoreElements()) {
      s = s + separator + e.nextElement().toString();
    }
    traceService.log(1,1,"Exiting toString");
    return s;
  }

  /** Returns the element associated with this AclEntry */
  public String getElement() {
    traceService.log(1,1,"Entering getElement");
    traceService.log(1,1,"Exiting getElement");
    return element;
  }

  /** Returns the permissions for this AclEntry as a vector of Permission */
  public Vector getPermissions() {
    traceService.log(1,1,"Entering getPermissions");
    traceService.log(1,1,"Exiting getPermissions");
    return permissions;
  }

  /** Sets the set of permissions for this AclEntry to @param permissions. */
  public void setRoleSet(Vector permissions) {
    traceService.log(1,2,"Entering setRoleSet");
    Assert.assert_(permissions != null, "null permissions for setRoleSet");
    if (permissions.size() == 0) {
      traceService.log(9, 1,
        "Empty permissions vector assigned to entry for element "+this.element);
    }
    this.permissions = permissions;
    traceService.log(1,2,"Exiting setRoleSet");
  }

  /** Adds the permission @param perm to the set of permission in this ACL 
      entry, if it is not already present. */
  public void addPermission(Permission perm) {
    traceService.log(1,2,"Entering addPermission");
    if (!permissions.contains(perm)) {
      permissions.addElement(perm);
    } else {
      traceService.log(9, 1, "Permission for "+
        perm.getDomain()+" is already in entry for element "+this.element);
    }
    traceService.log(1,2,"Exiting addPermission");
  }

  /** Removes the permission @param perm from the set of permissions in this 
      ACL entry */
  public void removePermission(Permission perm) {
    traceService.log(1,2,"Entering removePermission");
    permissions.removeElement(perm);
    traceService.log(1,2,"Exiting removePermission");
  }

  /** Removes the first permission in this AclEntry whose domain matches 
      the one provided as an argument */
  public void removePermissionForDomain(String domain) {
    traceService.log(1,2,"Entering removePermissionForDomain");
    Enumeration e = permissions.elements();
    while (e.hasMoreElements()) {
      Permission p = (Permission)e.nextElement();
      if (domain.equals(p.getDomain())) {
        removePermission(p);
        break;
      }
    }
    traceService.log(1,2,"Exiting removePermissionForDomain");
  }



    /** Replaces the permission in this ACL entry whose domain matches @param perm
     * with @param perm */
  public void replacePermission(Permission perm) {
    traceService.log(1,1,"Entering replacePermission");
    removePermissionForDomain(perm.getDomain());
    addPermission(perm);
    traceService.log(1,1,"Exiting replacePermission");
  }

  /*@ Sets the boolean that determines whether unauthenticated access is allowed. */
  public void setUnauthenticated(boolean unauthenticated) {
    traceService.log(1,2,"Entering setUnauthenticated");
	this.unauthenticated=unauthenticated;
    traceService.log(1,2,"Exiting setUnauthenticated");
  }

  /*@ Gets the boolean that determines whether unauthenticated access is allowed. */
  public boolean unauthenticated() {
    traceService.log(1,1,"Entering unauthenticated");
    traceService.log(1,1,"Exiting unauthenticated");
	return this.unauthenticated;
  }

  /** Overridden equals method that compares the elements alone. */
  public boolean equals(Object entry) {
    traceService.log(1,1,"Entering equals");
    AclEntry e = (AclEntry)entry;
    boolean result = false;
    if (this.element.equals(e.getElement())) {
      result = true;
    }
    traceService.log(1,1,"Exiting equals");
    return result;
  }
}
