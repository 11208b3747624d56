package com.syrerio.xtela.core.framework.wmi;

/** Exception thrown on a WmiServlet error. */

public class WmiServletException extends WmiException {

  /** No arguments ctor. */

  public WmiServletException () {}
    
  public WmiServletException (String detail) {
    super(detail);
  }
}
