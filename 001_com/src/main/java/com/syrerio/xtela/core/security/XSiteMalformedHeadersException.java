/*
 * Subclass of IOException, so handlers that catch IOException also catch it, and it holds only an
 * optional message.
 */
package com.syrerio.xtela.core.security;

import java.io.IOException;

public class XSiteMalformedHeadersException extends IOException{

	private static final String _id = "@(#)80 1.1 99/08/02 18:31:54";

	public XSiteMalformedHeadersException() {      super();}
	public XSiteMalformedHeadersException(String message) {  super(message);}
}
