package com.syrerio.xtela.core.framework.wmi;

/** Exception thrown on a WMI error. */

public class WmiException extends Exception {

  /** No arguments ctor
    */

  public WmiException () {}
    
  public WmiException (String detail) {
    super(detail);
  }
}
