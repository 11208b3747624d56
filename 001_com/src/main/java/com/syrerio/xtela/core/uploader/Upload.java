/*
 * Uploads a named file to a service by URN, throwing IOException or WmiException.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

  public interface Upload {

	public void doUpload(String fileToUpload, String serviceURN )
	throws IOException, WmiException;

  }
