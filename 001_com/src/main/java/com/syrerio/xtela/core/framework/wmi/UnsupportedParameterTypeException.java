package com.syrerio.xtela.core.framework.wmi;

/** Thrown when a parameter type isn't understood.
 */ 

public class UnsupportedParameterTypeException extends Exception {
  
  public UnsupportedParameterTypeException() {
    super();
  }
  
  /** Constructs an UnsupportedParameterTypeException with a detailed message.
   * @param type the detail message.
   */
  public UnsupportedParameterTypeException(String type) {
    super(type);
  }
}
