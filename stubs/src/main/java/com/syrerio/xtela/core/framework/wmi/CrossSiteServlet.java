/*
 * Stand-in for the management server's CrossSiteServlet, which is not part
 * of this code: another server's ForeignDomainQuery asks it for this
 * server's domain and id, and MgmtServer.pingServer whether it is alive.
 * Any request to /CrossSiteServlet of the ManagementServer stand-in gets
 * the X-Cross-Site-mgmtserverdomain and -mgmtserverid headers of the local
 * MGMTSERVER row (LocalDomain) and ALIVE in the body.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.syrerio.xtela.core.security.LocalDomain;

import java.io.IOException;

public class CrossSiteServlet implements HttpHandler {

  public void handle(HttpExchange exchange) throws IOException {
    exchange.getResponseHeaders().add("X-Cross-Site-mgmtserverdomain", LocalDomain.instance().toString());
    exchange.getResponseHeaders().add("X-Cross-Site-mgmtserverid", LocalDomain.instance().getId());
    exchange.getResponseHeaders().add("Content-Type", "text/plain");
    exchange.sendResponseHeaders(200, 5);
    exchange.getResponseBody().write("ALIVE".getBytes());
    exchange.close();
  }
}
