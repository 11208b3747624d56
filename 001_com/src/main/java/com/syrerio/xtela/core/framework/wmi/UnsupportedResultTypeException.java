package com.syrerio.xtela.core.framework.wmi;

/** Thrown when a return value type isn't understood.
 */ 

public class UnsupportedResultTypeException extends Exception {
  
  public UnsupportedResultTypeException() {
    super();
  }
  
  /** Constructs an UnsupportedResultTypeException with a detailed message.
   * @param type the detail message.
   */
  public UnsupportedResultTypeException(String type) {
    super(type);
  }
}
