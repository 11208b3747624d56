/*
 * Checked exception that adds only its type and an optional message to Exception.
 */
package com.syrerio.xtela.core.security;

/**
  * Thrown when servlet not registered.
  */

public class ServletNotRegisteredException extends Exception{
   public ServletNotRegisteredException() {
         super();
   }
   public ServletNotRegisteredException(String message) {
         super(message);
   }
}
