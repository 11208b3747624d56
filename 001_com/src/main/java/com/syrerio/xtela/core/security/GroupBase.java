package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.util.TraceService;

import java.security.Certificate;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;

abstract class GroupBase extends PrincipalBase implements Group {
	
	private static TraceService traceService = null;
	
	static {
		traceService = SecurityTraceService.getTraceService("GroupBase");		
	}

  /**
   * GroupBase constructor creates a GroupBase with name group_name and domain of domain_name.
   * @param group_name a String specifying group's name
   * @param domain_name a String specifying group's domain name
   */
  public GroupBase( String group_name, String domain_name) {
	  
    super(group_name, domain_name);
    traceService.log(1, 1, "Entering GroupBase ctor");
    traceService.log(3, 1, "Created an instance of GroupBase");
	traceService.log(1, 1, "Exiting GroupBase ctor");
    
   }

  /**
   * GroupBase constructor creates a GroupBase with name group_name and default domain name.
   * @param group_name a String specifying group's name
   */
  public GroupBase( String group_name) {
    super( group_name );
    traceService.log(1, 1, "Entering GroupBase ctor");
    traceService.log(3, 1, "Created an instance of GroupBase");
	traceService.log(1, 1, "Exiting GroupBase ctor");
   }

  /**
   * Add aPrincipal to this group.
   * @param aPrincipal the Principal to add
   * @return true if aPrincipal was indeed added, false otherwise
   */
  public abstract boolean addMember( Principal aPrincipal );

  /**
   * Remove aPrincipal from this group
   * @param aPrincipal member to remove
   * @return true if aPrincipal was indeed removed, false otherwise
   */
  public abstract boolean removeMember( Principal aPrincipal );

  /**
   * Check the membership of aPrincipal.
   * @param aPrincipal member to check
   * @return true if aPrincipal is a member, false otherwise
   */
  public abstract boolean isMember( Principal aPrincipal );

  /**
   * Enumerate the members in this group
   * @return Enumeration of the members in this group
   */
  public abstract Enumeration members();

  /**
   * getPassword is not supported in a group
   */
  public String getPassword() throws PrincipalException {
    traceService.log(2, 1, "Method not supported"); // WARNING
    throw new PrincipalException( "Group.getPassword: not supported for groups" );
  }

  /**
   * setPassword is not supported in a group
   */
  public void setPassword( String password ) throws PrincipalException {
    traceService.log(2, 1, "Method not supported"); // WARNING
    throw new PrincipalException( "Group.setPassword: not supported for groups" );
  }

  /**
   * getCertificate is not supported in a group
   */
  public Certificate getCertificate() throws PrincipalException {
    traceService.log(2, 1, "Method not supported"); // WARNING
    throw new PrincipalException( "Group.getCertificate: not supported for groups" );
  }

  /**
   * setCertificate is not supported in a group
   */
  public void setCertificate( Certificate certificate ) throws PrincipalException {
    traceService.log(2, 1, "Method not supported"); // WARNING
    throw new PrincipalException( "Group.setCertificate: not supported for groups" );
  }

  /**
   * Returns the role set of this group.
   */
  public abstract RoleSet getRoleSet() throws PrincipalException;

  /**
   * Sets the role set of this group.
   */
  public abstract void setRoleSet( RoleSet roleSet ) throws PrincipalException;

  /**
   * Synchronize the objects state.
   * @return indicator of whether or not sync was successful.
   */
  public abstract boolean sync() throws DBSyncException,DBNoSuchElementException ;

  /**
   * Persist object to database.
   */     
  public abstract void persist() throws DBPersistException;

  /**
   * Delete object from the database.
   */     
  public abstract void delete() throws DBDeleteException;
}
