package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.security.ACL;
import com.syrerio.xtela.core.objectmodel.security.ACLFactory;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Vector;

/**
 
 * <code>Acl</code> is used to represent an Acl (Access Control List)
 
 * for a protected Web Manager element like an Activity. An Acl is
 
 * a collection of AclEntry instances.
 
 */
public class AclImpl implements Acl, AclAuth {
    
    
  /** The underlying ACL object */
  private ACL acl;
    
  /** Trace service */
  private static TraceService traceService = SecurityTraceService.getTraceService("AclImpl");
  
    
  /** Creates a new ACL called @param name */
  public AclImpl(String name, Vector entries) throws DBPersistException {

  traceService.log(1,1,"Entering AclImpl ctor");
 
  Assert.assert_(name != null, "null name for AclImpl ctor");
 
  Assert.assert_(name.length() != 0, "empty name string for AclImpl ctor");
 
  acl = new ACL(name,"");
 
  acl.persist();
 
 
  if (entries != null && entries.size() > 0) {
 
  Enumeration e = entries.elements();
 
  while (e.hasMoreElements()) {
 
  AclEntry ae = (AclEntry)e.nextElement();
 
  addEntry(ae);
 
  }
 
  }
 
  traceService.log(3,2,"Created an instance of AclImpl");
 
  traceService.log(1,1,"Exiting AclImpl ctor");
 
  }
 
    
  /**
 
   * Loads the existing ACL named @param name.
 
   */
 
  public AclImpl(String name)
 
  throws DBSyncException, DBNoSuchElementException {
 
  traceService.log(1,1,"Entering AclImpl ctor");
 
  Assert.assert_(name != null, "null name for AclImpl ctor");
 
  Assert.assert_(name.length() != 0, "empty name string for AclImpl ctor");
 
  acl = ACLFactory.createACL(name);
 
  traceService.log(3,2,"Created an instance of AclImpl");
 
  traceService.log(1,1,"Exiting AclImpl ctor");
 
  }
 
    
  /** 
 
   * Adds an Entry, replacing any existing entry for the 
 
   * same name. Post-condition: for the given AclEntry (which 
 
   * pairs an element name with an array of permissions), one can 
 
   * invoke the isAuth() method to determine whether a credentials is 
 
   * authorized for the given role named by the entry. 
 
   */
 
  public void addEntry(AclEntry entry) throws DBPersistException {
 
  traceService.log(1,2,"Entering addEntry");
 
  acl.addEntry(entry);
 
  traceService.log(1,2,"Exiting addEntry");
 
  }
 
   
 
  /**
 
   * Removes an entry. Post-condition: for the given AclEntry, one cannot 
 
   * invoke the isAuth()+ method for any credentials whatsoever for the 
 
   * domain named for this AclEntry. 
 
   */
 
  public void removeEntry(AclEntry entry) throws DBDeleteException {
 
  traceService.log(1,2,"Entering removeEntry");
 
  acl.removeEntry(entry);
 
  traceService.log(1,2,"Exiting removeEntry");
 
  }
 
   
 
  /**
 
   * Removes an entry for a specified element. Post-condition: 
 
   * one cannot invoke the isAuth()+ method for any credentials 
 
   * whatsoever for the given element. 
 
   */
 
  public void removeEntryForElement(String element) throws DBDeleteException {
 
  traceService.log(1,2,"Entering removeEntryForElement");
 
  acl.removeEntryForElement(element);
 
  traceService.log(1,2,"Exiting removeEntryForElement");
 
  }
 
   
 
  /**
 
   * Replaces an entry that matches the entry passed in as an argument.
 
   * Postcondition: one can invoke the isAuth()+ method for the domain 
 
   * contained by the permission in this AclEntry according to the 
 
   * set of roles contained by the permission in this AclEntry. 
 
   */
 
  public void replaceEntry(AclEntry entry) throws DBDeleteException, DBPersistException {
 
  traceService.log(1,2,"Entering replaceEntry");
 
  acl.replaceEntry(entry);
 
  traceService.log(1,2,"Exiting replaceEntry");
 
  }
 
    
 
  /**
 
   * Returns the elements of this ACL as an enumeration of AclEntry.
 
   */
 
  public Enumeration elements() throws DBEnumerateException {
 
  traceService.log(1,2,"Entering elements");
 
  Enumeration r = acl.elements();
 
  traceService.log(1,2,"Exiting elements");
 
  return r;
 
  }
 
    
 
  /**
 
   * AclAuth method. Passes the authorization formula 
 
   * cred |= element ?
 
   */
 
  public boolean isAuth(Credentials credentials, String element) {
 
  traceService.log(1,2,"Entering isAuth");
 
  Assert.assert_(element != null, "null element for isAuth");
 
  Assert.assert_(element.length() != 0, "empty element string for isAuth");
 
  try {
 
  traceService.log(10,1,"isAuth invoked with credentials "+credentials+" for element "+element);
 
  RoleSet roleSet = null;
 
  String domain = null;
 
  if (credentials != null) {
 
  if (credentials.hasExpired()) {
 
  traceService.log(10,2,"isAuth invoked with expired credentials");
 
  } else {
 
  roleSet = credentials.getRoleSet();
 
  roleSet.addRole(1);
 
  domain = credentials.getDomain();
 
  }
 
  } else {
 
  traceService.log(10,2,"isAuth invoked for unauthenticated user");
 
  }

  // only the first entry for the element and its first permission for the domain are considered
  Enumeration entries = acl.elements();
  while (entries.hasMoreElements()) {
    AclEntry aclEntry = (AclEntry)entries.nextElement();
    if (element.equals(aclEntry.getElement())) {
      if (aclEntry.unauthenticated()) {
        traceService.log(10,2,"Passed authorization test because unauthenticated was permitted");
        traceService.log(1,2,"Exiting isAuth");
        return true;
      }
      if (roleSet == null) {
        traceService.log(10,2,"Failed authorization test because unauthenticated was not permitted");
        traceService.log(1,2,"Exiting isAuth");
        return false;
      }
      Enumeration entryPermissions = aclEntry.getPermissions().elements();
      while (entryPermissions.hasMoreElements()) {
        Permission permission = (Permission)entryPermissions.nextElement();
        if (domain.equals(permission.getDomain())) {
          RoleSet permissionRoles = permission.getRoleSet();
          if (roleSet.intersection(permissionRoles)) {
            traceService.log(10,2,"Passed authorization test");
            traceService.log(1,2,"Exiting isAuth");
            return true;
          }
          traceService.log(10,3,"Authorization failed; roles authorized are "+permissionRoles);
          break;
        }
      }
      break;
    }
  }
  } catch (DBEnumerateException x) {
    traceService.log(10,3,"isAuth caught exception "+x);
  }
  traceService.log(1,2,"Exiting isAuth");
  return false; 
  }


  public boolean isAuth(String principal, String element) {
 
  traceService.log(1,1,"Entering isAuth");
 
  traceService.log(10,1,"isAuth invoked with principal "+principal+" for element "+element);
 
  Credentials credentials = null;
 
  if (principal.equals("unauthenticated")) {
 
  boolean result = isAuth(credentials,element);
 
  traceService.log(1,1,"Exiting isAuth");
 
  return result;
 
  }
 
  Principal p = PrincipalFactory.loadPrincipal(principal);
 
  credentials = new Credentials(p);
 
  boolean result = isAuth(credentials,element);
 
  traceService.log(1,1,"Exiting isAuth");
 
  return result;
 
  }
 
    
 
  /**
 
   * Object method.
 
   */
 
  public void persist() throws DBPersistException {
 
  traceService.log(1,2,"Entering persist");
 
  acl.persist();
 
  traceService.log(1,2,"Exiting persist");
 
  }
 
   
 
  public boolean sync() throws DBSyncException, DBNoSuchElementException {
 
  traceService.log(1,2,"Entering sync");
 
  boolean result = acl.sync();
 
  traceService.log(1,2,"Exiting sync");
 
  return result;
 
  }
 
    
 
  /**
 
   * Object method.
 
   */
 
  public void delete() throws DBDeleteException {
 
  traceService.log(1,2,"Entering delete");
 
  acl.delete();
 
  traceService.log(1,2,"Exiting delete");
 
  }
 
    
 
}
