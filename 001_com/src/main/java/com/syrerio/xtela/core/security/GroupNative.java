/*
 * Represents a group principal whose membership and role set are stored in a ResourceCollection,
 * and forwards group operations to that collection. Members are added, removed and tested by
 * casting the given Principal to PrincipalBase and handing its resource object to the collection.
 * If no collection was supplied, the membership methods return false or null, while the role-set,
 * sync, persist, delete and getResource calls throw. Collection failures in the membership methods
 * are traced and turned into false or null. In getRoleSet and setRoleSet they are wrapped in a
 * PrincipalException whose message starts with the method name. toString builds its text by
 * calling members() and loading each element through PrincipalFactory.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBAddException;
import com.syrerio.xtela.core.objectmodel.kernel.DBAddTypeMismatchException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBInvalidPrincipalException;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBRemoveException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.PrincipalResource;
import com.syrerio.xtela.core.objectmodel.resources.ResourceCollection;
import com.syrerio.xtela.core.util.TraceService;

import java.security.Principal;
import java.util.Enumeration;

class GroupNative extends GroupBase {
  /**
   * Backing store for members and roles; it may be null, and every method below checks for that
   * first.
   */
  private ResourceCollection collection;
  private static TraceService traceService = null;

  static {
	// Set once in the static initializer, so it already exists when the constructors log.
	traceService = SecurityTraceService.getTraceService("GroupNative");
  }

  /**
   * Passes identity and domain to GroupBase; the collection is stored as given, null included.
   */
  public GroupNative(String identity, String domain, ResourceCollection collection) {
	super(identity, domain);
	traceService.log(1,
					 1,
					 "Entering GroupNative ctor");
	this.collection = collection;
	traceService.log(3,
					 2,
					 "Created an instance of GroupNative");
	traceService.log(1,
					 1,
					 "Exiting GroupNative ctor");
  }

  /**
   * Name-only variant; like the other constructor, it accepts a null collection.
   */
  public GroupNative(String name, ResourceCollection collection) {
	super(name);
	traceService.log(1,
					 1,
					 "Entering GroupNative ctor");
	this.collection = collection;
	traceService.log(3,
					 2,
					 "Created an instance of GroupNative");
	traceService.log(1,
					 1,
					 "Exiting GroupNative ctor");
  }

  public boolean addMember(Principal user) {
	traceService.log(1,
					 2,
					 "Entering addMember");
	if (collection == null) {
	  traceService.log(1,
					   2,
					   "Exiting addMember--no collection");
	  return false;
	}

	// The caller must pass a PrincipalBase; any other Principal raises a ClassCastException, which
	// this method does not catch.
	PrincipalBase p = (PrincipalBase)user;
	
	try {
	  // getResource can throw PrincipalException and the collection add can throw either DB
	  // exception; all three are traced and end in a false return.
	  collection.addElement(p.getResource());
	  
	  traceService.log(1,
					   2,
					   "Exiting addMember");
	  return true;
	}
	catch (PrincipalException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	catch (DBAddException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	catch (DBAddTypeMismatchException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	
	traceService.log(1,
					 2,
					 "Exiting addMember");
	// Reached only after one of the caught exceptions.
	return false;
  }

  public boolean removeMember(Principal user) {
	traceService.log(1,
					 2,
					 "Entering removeMember");
	if (collection == null) {
	  traceService.log(1,
					   2,
					   "Exiting removeMember--no collection");
	  return false;
	}
	// Same cast rule as in addMember.
	PrincipalBase p = (PrincipalBase)user;

	try {
	  // A DBLastElementException from the collection is handled like any other removal failure: it
	  // is traced and the method returns false.
	  collection.removeElement(p.getResource());

	  traceService.log(1,
					   2,
					   "Exiting removeMember");
	  return true;
	}
	catch (PrincipalException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	catch (DBRemoveException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	catch (DBLastElementException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}

	traceService.log(1,
					 2,
					 "Exiting removeMember");
	return false;
  }
  
  public boolean isMember(Principal member) {
	traceService.log(1,
					 2,
					 "Entering isMember");
	if (collection == null) {
	  traceService.log(1,
					   2,
					   "Exiting isMember--no collection");
	  return false;
	}

	PrincipalBase p = (PrincipalBase)member;
	
	try {
	  // A false result can mean either "not a member" or a caught lookup failure; the caller
	  // cannot tell which.
	  boolean r = collection.isElement(p.getResource());
	  
	  traceService.log(1,
					   2,
					   "Exiting isMember");
	  return r;
	}
	catch (PrincipalException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	catch (DBNoSuchElementException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}
	

	traceService.log(1,
					 2,
					 "Exiting isMember");
	return false;
  }

  public Enumeration members() {
	traceService.log(1,
					 2,
					 "Entering members");
	if (collection == null) {
	  traceService.log(1,
					   2,
					   "Exiting members--no collection");
	  // Returns null rather than an empty enumeration, so callers such as toString must test for
	  // null.
	  return null;
	}
	
	try {
	  Enumeration r = collection.getElements();

	  traceService.log(1,
					   2,
					   "Exiting members");
	  return r;
	}
	catch (DBEnumerateException x) {
	  traceService.log(5,
					   2,
					   new StringBuffer("Caught exception ").append(x.toString()).toString());
	}

	traceService.log(1,
					 2,
					 "Exiting members");
	return null;
  }
  
  public RoleSet getRoleSet() throws PrincipalException {
	traceService.log(1,
					 2,
					 "Entering getRoleSet");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  // Unlike the membership methods, a missing collection is an error here.
	  throw new PrincipalException("getRoleSet: no resource collection for this group");
	}
	
	// Each catch assigns this variable, so it is always set when the code after the try block
	// runs.
	String excmsg;
	try {
	  RoleSet r = collection.getRoleSet();

	  traceService.log(1,
					   2,
					   "Exiting getRoleSet");
	  
	  return r;
	}
	catch (DBSyncException x) {
	  // The text is the exception's toString followed by its message, which may repeat the
	  // message.
	  excmsg =  new StringBuffer(x.toString())
		.append(" ")
		.append(x.getMessage())
		.toString();
	}
	catch(DBInvalidPrincipalException x) {
	   excmsg =  new StringBuffer(x.toString())
		.append(" ")
		.append(x.getMessage())
		.toString();
	}

	traceService.log(2, 
					 1,
					 new StringBuffer("Caught ").append(excmsg).toString());
	throw new PrincipalException( new StringBuffer("getRoleSet: ")
								  .append(excmsg)
								  .toString());
  }

  public void setRoleSet(RoleSet roles) throws PrincipalException {
	traceService.log(1,
					 2,
					 "Entering setRoleSet");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  throw new PrincipalException("setRoleSet: no resource collection for this group");
	}

	String excmsg;
	try {
	  // The group's domain goes along with the roles, and the change is written through at once.
	  // If setRoleSet throws, persist is skipped.
	  collection.setRoleSet(roles, domain);
	  collection.persist();

	  traceService.log(1, 
					   2,
					   "Exiting setRoleSet");
	  return;
	}
	catch (DBPersistException x) {
	  excmsg =  new StringBuffer(x.toString())
		.append(" ")
		.append(x.getMessage())
		.toString();
	}
	catch(DBInvalidPrincipalException x) {
	   excmsg =  new StringBuffer(x.toString())
		.append(" ")
		.append(x.getMessage())
		.toString();
	}

	traceService.log(2,
					 1,
					 new StringBuffer("Caught ").append(excmsg).toString());
	throw new PrincipalException( new StringBuffer("setRoleSet: ")
								  .append(excmsg)
								  .toString());
  }

  /**
   * DB exceptions from the collection propagate unchanged; a missing collection is reported as a
   * DBSyncException.
   */
  public boolean sync() throws DBSyncException, DBNoSuchElementException {
	traceService.log(1,
					 2,
					 "Entering sync");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  throw new DBSyncException("GroupNative.sync: no resource collection for this group");
	}

	boolean r = collection.sync();

	traceService.log(1, 
					 2,
					 "Exiting sync");
	return r;
  }

  /**
   * Writes the collection's current state; a missing collection is reported as a
   * DBPersistException.
   */
  public void persist() throws DBPersistException {
	traceService.log(1,
					 2,
					 "Entering persist");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  throw new DBPersistException("GroupNative.persist: no resource collection for this group");
	}

	collection.persist();

	traceService.log(1, 
					 2,
					 "Exiting persist");
  }
  

  /**
   * Deletes through the collection; a missing collection is reported as a DBDeleteException.
   */
  public void delete() throws DBDeleteException {
	traceService.log(1,
					 2,
					 "Entering delete");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  throw new DBDeleteException("GroupNative.delete: no resource collection for this group");
	}

	collection.delete();

	traceService.log(1, 
					 2,
					 "Exiting delete");
 
  }

  public String toString() {
	traceService.log(1,
					 1,
					 "Entering toString");
	// Example: a group whose base string is "g" and whose members load as "a" and "b" yields "g: a
	// b". A group without a collection yields just "g:".
	String s = new StringBuffer(super.toString()).append(":").toString();
	Enumeration e = members();
	if (e == null) {
	  traceService.log(1,
					   1,
					   "Exiting toString");
	  return s;
	}

	while (e.hasMoreElements()) {
	  // Members are assumed to be PrincipalResource instances; any other type raises a
	  // ClassCastException.
	  PrincipalResource pr = (PrincipalResource)e.nextElement();
	  try {
		// A member that fails to load is traced and left out of the string, and the loop goes on
		// to the next member.
		Principal p = PrincipalFactory.loadPrincipal(pr);
		s = new StringBuffer(s).append(" ").append(p.toString()).toString();
	  }
	  catch (DBSyncException x) {
		traceService.log(5,
						 2,
						 new StringBuffer("Caught exception ").append(x.toString()).toString());
	  }
	  catch (DBNoSuchElementException x) {
		traceService.log(5,
						 2,
						 new StringBuffer("Caught exception ").append(x.toString()).toString());
	  }
	}

	traceService.log(1,
					 1,
					 "Exiting toString");
	return s;
  }

  /**
   * Returns the collection object itself, so it can serve as this group's resource when the group
   * is passed to addMember.
   */
  public Object getResource() throws PrincipalException {
	traceService.log(1,
					 2,
					 "Entering getResource");
	if (collection == null) {
	  traceService.log(2,
					   1,
					   "No resource");
	  throw new PrincipalException("getResource: no resource collection for this group");
	}

	traceService.log(1,
					 2,
					 "Exiting getResource");
	// The same instance is returned on every call; no copy is made.
	return collection;
  }

}
