package com.syrerio.xtela.core.security;

/**
  An interface for performing Access Control.
 
 */
public interface AclAuth {
    

  /**
   * Determines whether a given credentials is authorized for a
   * given element. A credentials is authorized for an
   * element if there is an <code>AclEntry</code> containing authorized
   * permissions for the element. Post-condition: if the return
   * value is true, then the credentials is authorized to 
   * exercise one or more of the permissions associated with the
   * AclEntry for the given element, and if the created
   * credentials has an "expire time" and that time should be met, 
   * the credentials is invalid.
   */
  boolean isAuth(Credentials credentials, String element);


  /** 
   * Uses a principal name to determine whether that principal 
   * has an authorized credentials for a given element. 
   * If the principal name is "unauthenticated", then a check 
   * for unauthenticated access is performed.
   */
  boolean isAuth(String principal, String element);
}
