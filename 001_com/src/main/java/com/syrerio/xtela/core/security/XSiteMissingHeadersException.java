/*
 * Subtype of IOException, so any catch of IOException also takes it, and it carries only an
 * optional message.
 */
package com.syrerio.xtela.core.security;

import java.io.IOException;

public class XSiteMissingHeadersException extends IOException{

       private static final String _id = "@(#)81 1.1 99/08/02 18:31:55";

	public XSiteMissingHeadersException() {      super();}
	public XSiteMissingHeadersException(String message) {  super(message);}
}
