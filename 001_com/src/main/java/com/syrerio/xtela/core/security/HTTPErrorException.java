/*
 * An IOException that signals an HTTP error and optionally carries a detail message.
 */
package com.syrerio.xtela.core.security;

import java.io.IOException;

public class HTTPErrorException extends IOException
{
	private static final String _id = "@(#)79 1.1 99/08/02 18:31:52";

	public HTTPErrorException() { }
	public HTTPErrorException(String detail) {
		super(detail);
	}
}
