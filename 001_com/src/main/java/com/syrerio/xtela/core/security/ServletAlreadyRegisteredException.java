/*
 * Checked exception that holds an optional message and no state beyond Exception.
 */
package com.syrerio.xtela.core.security;

/**
  * Thrown when servlet already registered.
  */

public class ServletAlreadyRegisteredException extends Exception{
   public ServletAlreadyRegisteredException() {
         super();
   }
   public ServletAlreadyRegisteredException(String message) {
         super(message);
   }
}
