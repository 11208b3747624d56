/*
 * Checked exception with a message and an optional cause; getNestedException returns the cause, or
 * null after the message-only constructor.
 */
package com.syrerio.xtela.core.patch;

public class PatchException extends Exception {

  protected Throwable t;

  public PatchException(Throwable t,String msg) {
    super(msg);
    this.t = t;
  }

  public PatchException(String msg) {
    super(msg);
  }

  public Throwable getNestedException(){
  	return t;
  }
}
