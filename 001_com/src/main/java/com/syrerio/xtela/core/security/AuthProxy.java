package com.syrerio.xtela.core.security;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is the client side of Auth. Each method packs its arguments into an Invocation named after
 * the remote method and sends it to serverUrl with tranceive. The reply document then becomes a
 * return value, a rethrown exception, or a WmiException.
 */
public class AuthProxy implements Auth
{
   // Private data
   private URL serverUrl;

   /**
    * One field is shared by all instances and assigned once when the class loads. The instance
    * methods reach it through "this", but it is still this single static field.
    */
   private static TraceService traceService = null;

   // Static Initializer
   static
   {
      // This runs before any constructor, so every constructor and method can log without a null
      // check on traceService.
      traceService = SecurityTraceService.getTraceService("AuthProxy");
   }

   // Constructors
   public AuthProxy() throws MalformedURLException
   {
      // The no-argument form builds the servlet URL from LocalDomain's default protocol and URL.
      // The servlet path is the fully qualified name of AuthServlet.
      this.traceService.log(1, 1, "Entering AuthProxy ctor");
      // Obtain the location of the management server.
      String servlet = "/com.syrerio.xtela.core.security.AuthServlet";
      String protocol = LocalDomain.instance().getDefaultProtocol();
      String server = LocalDomain.instance().getUrl();
      String url = protocol + "://" + server + servlet;
      // java.net.URL throws MalformedURLException here when no handler exists for the protocol,
      // and this constructor passes it straight to the caller. The URL is fixed from this point
      // on. Later changes in LocalDomain do not reach an instance that already exists.
      this.serverUrl = new URL(url);
      // new URL either returns an object or throws, so this check can only trip in the URL-taking
      // constructor.
      Assert.assert_(this.serverUrl != null, "Null management server URL");
      this.traceService.log(3, 1, "Created an instance of AuthProxy");
      this.traceService.log(1, 1, "Exiting AuthProxy ctor");
   }
   public AuthProxy(String serverURL) throws MalformedURLException
   {
      // This delegates to the URL-taking constructor, which does the null check and writes its own
      // trace lines. One construction through this path therefore writes two enter/exit pairs. A
      // malformed string throws MalformedURLException before any field is set.
      this(new URL(serverURL));
      this.traceService.log(1, 1, "Entering AuthProxy ctor");
      this.traceService.log(3, 1, "Created an instance of AuthProxy");
      this.traceService.log(1, 1, "Exiting AuthProxy ctor");
   }
   /**
    * The URL is stored exactly as given. A null URL is not rejected here; it reaches the Assert
    * below.
    */
   public AuthProxy(URL serverURL)
   {
      this.traceService.log(1, 1, "Entering AuthProxy ctor");
      // Obtain the location of the management server.

      this.serverUrl = serverURL;
      // This is the only constructor where the null check can actually trip, since the other two
      // always produce a URL object or throw.
      Assert.assert_(this.serverUrl != null, "Null management server URL");
      this.traceService.log(3, 2, "Created an instance of AuthProxy");
      this.traceService.log(1, 1, "Exiting AuthProxy ctor");
   }


   // Instance methods
   public String getCredentials() throws IOException, WmiException
   {
      // This call sends no parameters. It returns the String value of the result, or null when the
      // result can't be read.
      this.traceService.log(1, 2, "Entering getCredentials");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("getCredentials");

      // Try to generate a call that expects the service to invoke the
      // "getCredentials" method.
      Document d = iv.tranceive(this.serverUrl);
      // The WMI checks below read d, and this is the only null guard in front of them.
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         // The cast on the next line relies on toException producing only an IOException or a
         // WmiException. Any other type leaves this method as an unchecked ClassCastException
         // rather than a declared exception. Every rethrow block in this class follows the same
         // rule.
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         // Everything in this block is covered by the catch below, including the cast of the
         // returned value to String. If the Result can't be built or the value is not a String,
         // the stack trace goes to standard error and the caller gets null. So null means a reply
         // arrived but couldn't be read, while transport and server errors are thrown.
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);

            // Finally, we'll just retrieve the object "returned" by the
            // service.
            String s = (String)r.getValue();
            this.traceService.log(1, 2, "Exiting getCredentials");
            return s;
         }
         catch(Exception x)
         {
            x.printStackTrace();
            this.traceService.log(1, 2, "Exiting getCredentials");
            return null;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         // This path is reached when the reply is neither an exception document nor a result
         // document. It is the only place where a reply of unknown shape becomes an exception in
         // the value-returning methods.
         throw new WmiException("invalid invocation response");
      }
   }
   public String getForeignCredentials(String domain) throws IOException,
      WmiException
   {
      // If adding the domain parameter fails, the stack trace is printed and the request goes out
      // without a domain. Otherwise this method behaves like getCredentials.
      this.traceService.log(1, 2, "Entering getForeignCredentials");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("getForeignCredentials");

      // Add the parameter for the function.
      try { iv.addParameter("domain", domain, "java.lang.String"); }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "getForeignCredentials" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);

            // Finally, we'll just retrieve the object "returned" by the
            // service.
            String s = (String)r.getValue();
            this.traceService.log(1, 2, "Exiting getForeignCredentials");
            return s;
         }
         catch(Exception x)
         {
            x.printStackTrace();
            this.traceService.log(1, 2, "Exiting getForeignCredentials");
            return null;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         throw new WmiException("invalid invocation response");
      }
   }
   public String getForeignCredentials(String domain, String authinfo)
       throws IOException, WmiException, PKVerifyException
   {
      // This sends the same remote method as the one-argument form with the same single parameter.
      // The only difference is that authinfo, when non-empty, is handed to tranceive along with
      // the request.
      this.traceService.log(1, 2, "Entering getForeignCredentials(cert)");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("getForeignCredentials");

      // Add the parameter for the function.
      try { iv.addParameter("domain", domain, "java.lang.String"); }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "getForeignCredentials" method.
      // Include any authorization information provided by the management
      // server for back-end authorization.
      Document d;
      // A null authinfo and an empty one behave the same: both fall back to the plain call, and no
      // authorization information is sent.
      if ((authinfo != null) && (authinfo.length() > 0))
         d = iv.tranceive(this.serverUrl, authinfo);
      else
         d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);

            // Finally, we'll just retrieve the object "returned" by the
            // service.
            String s = (String)r.getValue();
            this.traceService.log(1, 2, "Exiting getForeignCredentials");
            return s;
         }
         catch(Exception x)
         {
            x.printStackTrace();
            // The success exit above logs "Exiting getForeignCredentials" without the "(cert)"
            // suffix. Matching trace lines on that suffix finds only this failure exit.
            this.traceService.log(1, 2, "Exiting getForeignCredentials(cert)");
            return null;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         throw new WmiException("invalid invocation response");
      }
   }

   public void createUser(String identity, String username, String descr,
      String password) throws IOException, WmiException
   {
      // The identity, username, descr and password strings are passed through unchanged, and a
      // null argument is handed to addParameter as is. Success is signalled only by the absence of
      // an exception document.
      this.traceService.log(1, 2, "Entering createUser");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createUser");

      // Add the parameter for the function.
      try
      {
         // These calls share one try block. If one of them throws
         // UnsupportedParameterTypeException, the remaining ones are skipped. The invocation is
         // still sent, carrying only the parameters added so far, and the failure shows up only as
         // a printed stack trace.
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("username", username, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createUser" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // Void calls check only for an exception document. Any other reply counts as success,
      // including one that is neither an exception nor a result.
      this.traceService.log(1, 2, "Exiting createUser");
   }
   public void updateUser(String identity, String username, String descr,
      String password) throws IOException, WmiException
   {
      // This sends the same four parameters as createUser, under the remote name updateUser. It
      // returns nothing, so the caller learns of failure only through a thrown exception.
      this.traceService.log(1, 2, "Entering updateUser");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("updateUser");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("username", username, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "updateUser" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting updateUser");
   }
   public String importUsers(String importData) throws IOException, WmiException
   {
      // importData is sent as one string parameter with no checks here. The server's String result
      // is returned, or null when it can't be read. A missing exception document does not by
      // itself mean success, since a reply of unknown shape throws below.
      this.traceService.log(1, 2, "Entering importUsers");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("importUsers");

      // Add the parameter for the function.
      try
      {
         // This is the only parameter. If it fails to be added, the request goes out with no
         // parameters at all.
         iv.addParameter("importData", importData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "importUsers" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);
            this.traceService.log(1, 2, "Exiting importUsers");
            return (String)r.getValue();
         }
         catch(Exception x)
         {
            x.printStackTrace();
            this.traceService.log(1, 2, "Exiting importUsers");
            return null;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         throw new WmiException("invalid invocation response");
      }
   }

   public void createAPRecorderEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features, String appData)
      throws IOException, WmiException
   {
      // The four endpoint methods and updateEndPoint send the same nine parameters in the same
      // order and differ only in the remote method name. Parameter names and type tags must stay
      // in step across them.
      this.traceService.log(1, 2, "Entering createAPRecorderEndpoint");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createAPRecorderEndpoint");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("endptname", endptname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("ipaddress", ipaddress, "java.lang.String");
         iv.addParameter("ownerIdentity", ownerIdentity, "java.lang.String");
         iv.addParameter("ownerDomain", ownerDomain, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
         // The int travels as its decimal text with the "int" type tag. For example, features 5
         // becomes "5" and -1 becomes "-1".
         iv.addParameter("features", Integer.toString(features), "int");
         iv.addParameter("appData", appData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createAPRecorderEndpoint" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createAPRecorderEndpoint");
   }
   public void createAPRecorderEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features) throws IOException, WmiException
   {
      // The shorter overload sends an empty string for appData, not null, so the appData parameter
      // is always part of the invocation.
      createAPRecorderEndpoint(
         identity, endptname, descr, ipaddress,
         ownerIdentity, ownerDomain, password, features, "");
   }

   public void createAPEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features, String appData)
      throws IOException, WmiException
   {
      // This has the same parameter list as createAPRecorderEndpoint, under the remote name
      // createAPEndpoint.
      this.traceService.log(1, 2, "Entering createAPEndpoint");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createAPEndpoint");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("endptname", endptname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("ipaddress", ipaddress, "java.lang.String");
         iv.addParameter("ownerIdentity", ownerIdentity, "java.lang.String");
         iv.addParameter("ownerDomain", ownerDomain, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
         iv.addParameter("features", Integer.toString(features), "int");
         iv.addParameter("appData", appData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createAPEndpoint" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createAPEndpoint");
   }
   public void createAPEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features) throws IOException, WmiException
   {
      // appData defaults to an empty string, as in the other endpoint overloads.
      createAPEndpoint(
         identity, endptname, descr, ipaddress,
         ownerIdentity, ownerDomain, password, features, "");
   }

   public void createAPCollectorEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features, String appData)
      throws IOException, WmiException
   {
      // This has the same parameter list as createAPRecorderEndpoint, under the remote name
      // createAPCollectorEndpoint.
      this.traceService.log(1, 2, "Entering createAPCollectorEndpoint");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createAPCollectorEndpoint");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("endptname", endptname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("ipaddress", ipaddress, "java.lang.String");
         iv.addParameter("ownerIdentity", ownerIdentity, "java.lang.String");
         iv.addParameter("ownerDomain", ownerDomain, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
         iv.addParameter("features", Integer.toString(features), "int");
         iv.addParameter("appData", appData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createAPCollectorEndpoint" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createAPCollectorEndpoint");
   }
   public void createAPCollectorEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features) throws IOException, WmiException
   {
      // appData defaults to an empty string, so the full overload always sends that parameter.
      createAPCollectorEndpoint(identity, endptname, descr, ipaddress,
         ownerIdentity, ownerDomain, password, features, "");
   }

   public void createUtilityEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features, String appData)
      throws IOException, WmiException
   {
      // This has the same parameter list as the other endpoint creators, under the remote name
      // createUtilityEndpoint.
      this.traceService.log(1, 2, "Entering createUtilityEndpoint");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createUtilityEndpoint");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("endptname", endptname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("ipaddress", ipaddress, "java.lang.String");
         iv.addParameter("ownerIdentity", ownerIdentity, "java.lang.String");
         iv.addParameter("ownerDomain", ownerDomain, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
         iv.addParameter("features", Integer.toString(features), "int");
         iv.addParameter("appData", appData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createUtilityEndpoint" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createUtilityEndpoint");
   }
   public void createUtilityEndpoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features) throws IOException, WmiException
   {
      // appData defaults to an empty string here as well.
      createUtilityEndpoint(identity, endptname, descr, ipaddress,
         ownerIdentity, ownerDomain, password, features, "");
   }

   public void updateEndPoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features, String appData)
      throws IOException, WmiException
   {
      // The trace lines in this method say createUtilityEndpoint, although the remote method is
      // updateEndPoint. Trace output alone does not separate the two calls.
      this.traceService.log(1, 2, "Entering createUtilityEndpoint");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("updateEndPoint");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("endptname", endptname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("ipaddress", ipaddress, "java.lang.String");
         iv.addParameter("ownerIdentity", ownerIdentity, "java.lang.String");
         iv.addParameter("ownerDomain", ownerDomain, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
         iv.addParameter("features", Integer.toString(features), "int");
         iv.addParameter("appData", appData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "updateEndPoint" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createUtilityEndpoint");
   }
   public void updateEndPoint(String identity, String endptname,
      String descr, String ipaddress, String ownerIdentity, String ownerDomain,
      String password, int features) throws IOException, WmiException
   {
      // This delegates with an empty appData, so the update always sends appData. Any value stored
      // for it is overwritten with the empty string if the server applies every field it receives.
      updateEndPoint(identity, endptname, descr, ipaddress,
         ownerIdentity, ownerDomain, password, features, "");
   }

   public void createGroup(String identity, String groupname, String descr)
      throws IOException, WmiException
   {
      // The group is created from three strings. As with the other void calls, only an exception
      // document counts as failure.
      this.traceService.log(1, 2, "Entering createGroup");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createGroup");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("groupname", groupname, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createGroup" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createGroup");
   }

   public void addPrincipalToGroup(String groupIdentity,
      String principalIdentity) throws IOException, WmiException
   {
      // The group identity is added first, then the principal identity. If the first addParameter
      // fails, neither parameter is sent.
      this.traceService.log(1, 2, "Entering addPrincipalToGroup");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("addPrincipalToGroup");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("groupIdentity", groupIdentity, "java.lang.String");
         iv.addParameter("principalIdentity", principalIdentity,
            "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "addPrincipalToGroup" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting addPrincipalToGroup");
   }
   public void removePrincipalFromGroup(String groupIdentity,
      String principalIdentity) throws IOException, WmiException
   {
      // This mirrors addPrincipalToGroup in parameter names and order, under the remote name
      // removePrincipalFromGroup.
      this.traceService.log(1, 2, "Entering removePrincipalFromGroup");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("removePrincipalFromGroup");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("groupIdentity", groupIdentity, "java.lang.String");
         iv.addParameter("principalIdentity", principalIdentity,
            "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "removePrincipalFromGroup" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting removePrincipalFromGroup");
   }
   public String addRemovePrincipals(String addRemoveData) throws IOException, WmiException
   {
      // addRemoveData goes out as a single string. The String result is returned, or null when it
      // can't be read. A reply that is neither an exception nor a result throws WmiException.
      this.traceService.log(1, 2, "Entering addRemovePrincipals");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("addRemovePrincipals");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("addRemoveData", addRemoveData, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "addRemovePrincipals" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);
            this.traceService.log(1, 2, "Exiting addRemovePrincipals");
            return (String)r.getValue();
         }
         catch(Exception x)
         {
            x.printStackTrace();
            this.traceService.log(1, 2, "Exiting addRemovePrincipals");
            return null;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         throw new WmiException("invalid invocation response");
      }
   }

   public void deletePrincipal(String identity) throws IOException, WmiException
   {
      // Only the identity is sent. The call returns nothing, so an identity the server doesn't
      // know shows up only if the server replies with an exception document.
      this.traceService.log(1, 2, "Entering deletePrincipal");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("deletePrincipal");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "deletePrincipal" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting deletePrincipal");
   }

   public void defineMgmtServer(String identity, String descr,
      int local_foreign_flag, String mgmtsrv_url, long creds_lifetime,
      String default_protocol, String password)
      throws IOException, WmiException
   {
      // This sends seven parameters, including the password, under the remote name
      // defineMgmtServer. The cert overload uses the same remote name with a different parameter
      // set.
      this.traceService.log(1, 2, "Entering defineMgmtServer");
      Invocation iv = new Invocation("defineMgmtServer");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         // The flag goes out as decimal text tagged "int", so 1 becomes "1". creds_lifetime goes
         // out the same way tagged "long", so 3600 becomes "3600".
         iv.addParameter("local_foreign_flag",
            new Integer(local_foreign_flag).toString(), "int");
         iv.addParameter("mgmtsrv_url", mgmtsrv_url, "java.lang.String");
         iv.addParameter("creds_lifetime", new Long(creds_lifetime).toString(),
            "long");
         iv.addParameter("default_protocol", default_protocol,
            "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "defineMgmtServer" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting defineMgmtServer");
   }
   public void defineMgmtServer(String identity, String description,
      String mgmtsrv_url, long creds_lifetime, String[] certificateInfo)
      throws IOException, WmiException
   {
      this.traceService.log(1, 2, "Entering defineMgmtServer(cert)");
      // This sends the same remote method name as the seven-argument overload. The parameters
      // differ: "description" instead of "descr", an array of certificate strings, and no flag,
      // protocol or password. The two requests differ only in their parameter sets.
      Invocation iv = new Invocation("defineMgmtServer");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("description", description, "java.lang.String");
         iv.addParameter("mgmtsrv_url", mgmtsrv_url, "java.lang.String");
         iv.addParameter("creds_lifetime", new Long(creds_lifetime).toString(),
            "long");
         // A null array is sent with a declared length of 0. Otherwise the declared length equals
         // the array length.
         iv.addArrayParameter("certificateInfo", certificateInfo,
            "java.lang.String",
            certificateInfo == null ? 0 : certificateInfo.length);
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "defineMgmtServer" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting defineMgmtServer(cert)");
   }

   public void updateMgmtServer(String identity, String descr,
      int local_foreign_flag, String mgmtsrv_url, long creds_lifetime,
      String default_protocol, String password)
      throws IOException, WmiException
   {
      // This has the same parameter names and type tags as the seven-argument defineMgmtServer,
      // under the remote name updateMgmtServer.
      this.traceService.log(1, 2, "Entering updateMgmtServer");
      Invocation iv = new Invocation("updateMgmtServer");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         // As in defineMgmtServer, the flag and lifetime go out as decimal text tagged "int" and
         // "long".
         iv.addParameter("local_foreign_flag",
            new Integer(local_foreign_flag).toString(), "int");
         iv.addParameter("mgmtsrv_url", mgmtsrv_url, "java.lang.String");
         iv.addParameter("creds_lifetime", new Long(creds_lifetime).toString(),
            "long");
         iv.addParameter("default_protocol", default_protocol,
            "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "updateMgmtServer" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting updateMgmtServer");
   }
   public void updateMgmtServer(String identity, String description,
      String mgmtsrv_url, long creds_lifetime, String[] certificateInfo)
      throws IOException, WmiException
   {
      // The trace text matches the seven-argument overload and has no "(cert)" suffix, so trace
      // lines do not show which overload ran.
      this.traceService.log(1, 2, "Entering updateMgmtServer");
      Invocation iv = new Invocation("updateMgmtServer");

      // Add the parameters for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("description", description, "java.lang.String");
         iv.addParameter("mgmtsrv_url", mgmtsrv_url, "java.lang.String");
         iv.addParameter("creds_lifetime", new Long(creds_lifetime).toString(),
            "long");
         // As in defineMgmtServer(cert), a null array goes out with a declared length of 0.
         iv.addArrayParameter("certificateInfo", certificateInfo,
            "java.lang.String",
            certificateInfo == null ? 0 : certificateInfo.length);
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "updateMgmtServer" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting updateMgmtServer");
   }

   public void clearMgmtServer(String identity) throws IOException, WmiException
   {
      // Only the identity is sent, and the reply is checked only for an exception document.
      this.traceService.log(1, 2, "Entering clearMgmtServer");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("clearMgmtServer");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "clearMgmtServer" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting clearMgmtServer");
   }

   public void setPassword(String identity, String password)
         throws IOException, WmiException
   {
      // The password goes out as a plain string parameter with type tag "java.lang.String", like
      // every other string in this class.
      this.traceService.log(1, 2, "Entering setPassword");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("setPassword");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("password", password, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "setPassword" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting setPassword");
   }

   public void setRolesForPrincipal(String identity, String roles)
      throws IOException, WmiException
   {
      // roles is passed through as one string, and its format is whatever the server accepts. The
      // set, add and drop role methods send identical parameters and differ only in the remote
      // method name.
      this.traceService.log(1, 2, "Entering setRolesForPrincipal");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("setRolesForPrincipal");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("roles", roles, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "setRolesForPrincipal" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting setRolesForPrincipal");
   }

   public void addRolesForPrincipal(String identity, String roles)
         throws IOException, WmiException
   {
      // This has the same identity and roles parameters as setRolesForPrincipal, under the remote
      // name addRolesForPrincipal.
      this.traceService.log(1, 2, "Entering addRolesForPrincipal");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("addRolesForPrincipal");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("roles", roles, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "addRolesForPrincipal" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting addRolesForPrincipal");
   }

   public void dropRolesFromPrincipal(String identity, String roles)
         throws IOException, WmiException
   {
      // This has the same identity and roles parameters as setRolesForPrincipal, under the remote
      // name dropRolesFromPrincipal.
      this.traceService.log(1, 2, "Entering dropRolesFromPrincipal");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("dropRolesFromPrincipal");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("identity", identity, "java.lang.String");
         iv.addParameter("roles", roles, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "dropRolesFromPrincipal" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting dropRolesFromPrincipal");
   }

   public void createRole(int roleValue, String name, String descr)
              throws IOException, WmiException
   {
      // Here the caller supplies the role value, sent as decimal text tagged "int", so 7 becomes
      // "7". Nothing is returned.
      this.traceService.log(1, 2, "Entering createRole");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createRole");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("roleValue", new Integer(roleValue).toString(), "int");
         iv.addParameter("name", name, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createRole" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting createRole");
   }

   public int createRole(String name, String descr)
              throws IOException, WmiException
   {
      // This sends createRole without a roleValue. Unlike the void overload, the role value comes
      // back from the server instead of being chosen by the caller.
      this.traceService.log(1, 2, "Entering createRole");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("createRole");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("name", name, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "createRole" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      // No exception. Continue processing.
      else if(WMI.isResult(d) == true)
      {
         try
         {
            // Everything's okay, so we'll create a Result object from
            // the returned document.
            Result r = new Result(d);
            this.traceService.log(1, 2, "Exiting createRole");
            // The reply value must be an Integer. Anything else raises ClassCastException, which
            // the catch below turns into -1.
            return ((Integer)r.getValue()).intValue();
         }
         catch(Exception x)
         {
            x.printStackTrace();
            this.traceService.log(1, 2, "Exiting createRole");
            // -1 is the value for an unreadable reply. A caller can't tell it apart from a role
            // value of -1 if the server ever returns one.
            return -1;
         }
      }
      else
      {
         // Invalid response from server. We need to throw a
         // meaningful exception.
         this.traceService.log(2, 1, "Invalid invocation response");
         throw new WmiException("invalid invocation response");
      }
   }

   public void defineRole(int roleValue, String name, String descr,
          String domainName) throws IOException, WmiException
   {
      // roleValue goes out as decimal text tagged "int", followed by the name, descr and
      // domainName strings, in that order.
      this.traceService.log(1, 2, "Entering defineRole");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("defineRole");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("roleValue", new Integer(roleValue).toString(), "int");
         iv.addParameter("name", name, "java.lang.String");
         iv.addParameter("descr", descr, "java.lang.String");
         iv.addParameter("domainName", domainName, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "defineRole" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting defineRole");
   }

   public void deleteRole(int roleValue) throws IOException, WmiException
   {
      // This sends only the role value as decimal text, for example 12 becomes "12". Unlike
      // clearRole, no domain is sent.
      this.traceService.log(1, 2, "Entering deleteRole");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("deleteRole");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("roleValue", new Integer(roleValue).toString(), "int");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "deleteRole" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting deleteRole");
   }

   public void clearRole(int roleValue, String domainName)
          throws IOException, WmiException
   {
      // This sends the role value together with a domain name. Compare deleteRole, which sends the
      // role value alone.
      this.traceService.log(1, 2, "Entering clearRole");
      // Construct the invocation using the service's name.
      Invocation iv = new Invocation("clearRole");

      // Add the parameter for the function.
      try
      {
         iv.addParameter("roleValue", new Integer(roleValue).toString(), "int");
         iv.addParameter("domainName", domainName, "java.lang.String");
      }
      catch(UnsupportedParameterTypeException x) { x.printStackTrace(); }

      // Try to generate a call that expects the service to invoke the
      // "clearRole" method.
      Document d = iv.tranceive(this.serverUrl);
      Assert.assert_(d != null, "Null document from tranceive");

      // If the "tranceive" didn't throw an exception, it's possible that
      // it generated a WebMethodException. (This doesn't cause an
      // IOException or WmiException because we've successfully communicated
      // with or Web Service.) Find out.
      if(WMI.isException(d) == true) // We've got an exception..report it.
      {
         // Bundle up the exception information into a WebMethodException
         // object.
         WebMethodException x = new WebMethodException(d);

         // Convert it into a regular exception.
         Exception e = x.toException();

         // Rethrow the exception.
         this.traceService.log(2, 1, "Re-throwing WmiException");
         if (e instanceof IOException) throw (IOException)e;
         throw (WmiException)e;
      }
      this.traceService.log(1, 2, "Exiting clearRole");
   }
}
