/*
 * Stand-in for the management server's EndpointPing implementation behind
 * EndpointPingServlet, which is not part of this code: the ManagementServer
 * stand-in's target for that servlet. The endpoint it would tell to ping
 * the server back is another machine's agent, so it records each request
 * instead: the address, on a line of endpointping.log in the server
 * bundle's BASEDIR.
 */
package com.syrerio.xtela.core.endpoint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

public class EndpointPingService implements EndpointPing {

  public void doEndpointPing(String address) throws IOException {
    File dir = new File(ResourceBundle.getBundle("server").getString("BASEDIR"));
    dir.mkdirs();
    FileWriter log = new FileWriter(new File(dir, "endpointping.log"), true);
    log.write(address + "\n");
    log.close();
  }
}
