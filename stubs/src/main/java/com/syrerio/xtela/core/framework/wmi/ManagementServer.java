/*
 * Stand-in for the Xtela management server and its WMI servlets, which
 * are not part of this code: an HTTP server on 127.0.0.1 at the port of
 * the local MGMTSERVER row's URL, working on the local database. A POST
 * to /<servlet name> carries an Invocation; the stand-in calls upcall on
 * the servlet's target and answers the reply document as text/xml;
 * /CrossSiteServlet is answered by CrossSiteServlet. It serves HTTPS when
 * the row's protocol is https, with the key of the JSSE javax.net.ssl.keyStore
 * settings. Started by `bin/run ManagementServer`.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.util.XMLOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syrerio.xtela.core.endpoint.EndpointPingService;
import com.syrerio.xtela.core.framework.event.EventDispatcherService;
import com.syrerio.xtela.core.framework.event.EventLog;
import com.syrerio.xtela.core.security.AuthService;
import com.syrerio.xtela.core.security.AuthorizationException;
import com.syrerio.xtela.core.security.Credentials;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.security.PrincipalBase;
import com.syrerio.xtela.core.security.PrincipalException;
import com.syrerio.xtela.core.security.PrincipalFactory;
import com.syrerio.xtela.core.util.BASE64Decoder;
import com.syrerio.xtela.core.uploader.UploadService;
import com.syrerio.xtela.core.util.TraceService;
import com.syrerio.xtela.core.version.VersionService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.net.ssl.SSLContext;

public class ManagementServer implements HttpHandler {

  /**
   * The calls served whatever credentials come with them: those a remote
   * client makes in setBasicAuth before it has any (LocalDomain's row, and
   * the lookups of PrincipalFactory.loadPrincipal), and the event log's
   * administration, whose client (EventAdminProxy) carries none
   */
  static final String OPEN =
      " com.syrerio.xtela.core.objectmodel.resources.MgmtServer_DBManagerServlet.readLocalMgmtServer"
      + " com.syrerio.xtela.core.objectmodel.resources.User_DBManagerServlet.readUser"
      + " com.syrerio.xtela.core.objectmodel.resources.EndPoint_DBManagerServlet.readEndPoint"
      + " com.syrerio.xtela.core.objectmodel.resources.ResourceCollection_DBManagerServlet.readResourceCollection"
      + " com.syrerio.xtela.core.framework.event.EventAdminServlet.startEventLog"
      + " com.syrerio.xtela.core.framework.event.EventAdminServlet.stopEventLog ";

  static private TraceService fgTraceService = null;

  static {
    fgTraceService = WmiTraceService.getTraceService("ManagementServer");
  }

  public static void main(String[] args) throws Exception {
    int port = new URL("http://" + LocalDomain.instance().getUrl()).getPort();
    HttpServer server = HttpServer.create();
    if (LocalDomain.instance().getDefaultProtocol().equals("https")) {
      server = HttpsServer.create();
      ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
    }
    server.bind(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new ManagementServer());
    server.createContext("/CrossSiteServlet", new CrossSiteServlet());
    server.start();
    System.out.println("ManagementServer listening at " + LocalDomain.instance().getDefaultProtocol() + "://127.0.0.1:" + port);
  }

  /**
   * The target of a servlet for the calling principal, or null for an
   * unknown servlet. Servlets are added here.
   */
  static Object target(String servlet, String principal) throws Exception {
    if (servlet.endsWith("_DBManagerServlet")) {
      String manager = servlet.substring(0, servlet.length() - "Servlet".length());
      return Class.forName(manager).getMethod("localinstance").invoke(null);
    }
    if (servlet.equals("com.syrerio.xtela.core.security.AuthServlet")) {
      return new AuthService(principal);
    }
    if (servlet.equals("com.syrerio.xtela.core.version.VersionServlet")) {
      return new VersionService();
    }
    if (servlet.equals("com.syrerio.xtela.core.endpoint.EndpointPingServlet")) {
      return new EndpointPingService();
    }
    if (servlet.equals("com.syrerio.xtela.core.uploader.UploadServlet")) {
      return new UploadService();
    }
    if (servlet.equals("com.syrerio.xtela.core.framework.event.EventDispatcherServlet")) {
      return new EventDispatcherService();
    }
    if (servlet.equals("com.syrerio.xtela.core.framework.event.EventAdminServlet")) {
      return EventLog.instance();
    }
    return null;
  }

  /**
   * @return the principal of the invocation's ticket, else of the Basic
   *         credentials; null if it has neither
   * @exception AuthorizationException an altered or expired ticket, or a
   *            wrong password
   */
  static String caller(Invocation inv, String authorization) throws IOException, AuthorizationException {
    String ticket = inv.getCredentials();
    if (ticket != null) {
      Credentials c = new Credentials(ticket);
      if (c.hasExpired()) {
        throw new AuthorizationException("expired credentials");
      }
      return c.getName();
    }
    if (authorization == null || !authorization.startsWith("Basic ")) {
      return null;
    }
    String namePassword = new String(new BASE64Decoder().decodeBuffer(authorization.substring(6)));
    int sep = namePassword.indexOf(':');
    String name = namePassword.substring(0, Math.max(sep, 0));
    try {
      PrincipalBase p = sep > 0 ? (PrincipalBase) PrincipalFactory.loadPrincipal(name) : null;
      if (p != null && namePassword.substring(sep + 1).equals(p.getPassword())) {
        return p.getName();
      }
    } catch (PrincipalException x) {
      fgTraceService.log(WmiTraceService.WMISERVLET, 2, "No principal " + name);
    }
    throw new AuthorizationException("wrong password for " + name);
  }

  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String servlet = path.substring(path.lastIndexOf('/') + 1);
    int status = 200;
    Document reply = null;
    try {
      Invocation inv = Invocation.load(exchange.getRequestBody());
      boolean open = OPEN.indexOf(" " + servlet + "." + inv.getMethod() + " ") != -1;
      // credentials are not looked at for these: a client logging in again still carries its last attempt's
      String principal = open ? null : caller(inv, exchange.getRequestHeaders().getFirst("Authorization"));
      Object target = null;
      if (principal == null && !open) {
        status = 401;
      } else if ((target = target(servlet, principal)) == null) {
        status = 404;
      } else {
        reply = inv.upcall(target);
      }
      fgTraceService.log(WmiTraceService.WMISERVLET, 2, status + " " + principal + " " + servlet + "." + inv.getMethod());
    } catch (AuthorizationException x) {
      fgTraceService.log(WmiTraceService.WMISERVLET, 2, "401 " + servlet + ": " + x.getMessage());
      status = 401;
    } catch (Exception x) {
      fgTraceService.log(WmiTraceService.WMISERVLET, 2, servlet + ": " + x);
      reply = new WebMethodException(x.getClass().getName(), x.getMessage()).toDocument();
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (reply != null) {
      reply.save(new XMLOutputStream(body));
      exchange.getResponseHeaders().add("Content-Type", "text/xml");
    } else if (status == 401) {
      exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + LocalDomain.instance() + "\"");
    }
    exchange.sendResponseHeaders(status, body.size() == 0 ? -1 : body.size());
    exchange.getResponseBody().write(body.toByteArray());
    exchange.close();
  }
}
