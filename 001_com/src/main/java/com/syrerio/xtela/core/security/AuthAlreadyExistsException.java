/*
 * AuthException subtype adding no state; each constructor just forwards to its superclass
 * counterpart.
 */
package com.syrerio.xtela.core.security;

public class AuthAlreadyExistsException extends AuthException {
  public AuthAlreadyExistsException()
  {
    super();
  }

  public AuthAlreadyExistsException(String txt)
  {
    super(txt);
  }
}
