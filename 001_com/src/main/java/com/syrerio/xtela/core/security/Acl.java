package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.util.Enumeration;

/**
 * <code>Acl</code> is used to represent an Acl (Access Control List)
 * for a protected Web Manager element like an Activity. An Acl is
 * a collection of AclEntry instances.
 */
public interface Acl extends PersistentObject{
  
  /**
   * Adds an entry, replacing any existing entry for the
   * same name. Post-condition: for the given AclEntry (which
   * pairs an element name with an array of permissions), one can
   * invoke the isAuth() method to determine whether a credentials is
   * authorized for the given role named by the entry.
   */
  void addEntry(AclEntry entry) throws DBPersistException;

    
  /** 
   * Removes an entry. Post-condition: for the given AclEntry, one cannot
   * invoke the isAuth()+ method for any credentials whatsoever for the 
   * domain named for this AclEntry.
   */
  void removeEntry(AclEntry entry) throws DBDeleteException;

    
  /** 
   * Removes an entry for a specified element. Post-condition: 
   * one cannot invoke the isAuth()+ method for any credentials 
   * whatsoever for the given element.
   */
  void removeEntryForElement(String element) throws DBDeleteException;

    
  /** 
   * Replaces an entry that matches the entry passed in as an argument.
   * Post-condition: one can invoke the isAuth()+ method for the domain
   * contained by the permission in this AclEntry according to the 
   * set of roles contained by the permission in this AclEntry.
   */
  void replaceEntry(AclEntry entry) throws DBDeleteException, DBPersistException;

    
  /** 
   * Returns the elements of this ACL as an enumeration of AclEntry.
   */
  Enumeration elements() throws DBEnumerateException;
  
}
