/*
 * Client-side stub that sends a file's encoded content and a service name to a remote upload
 * endpoint as a "doUpload" web-method invocation. A constructor fixes the target URL, either as
 * given or built from the local domain's default protocol and address plus the servlet class name.
 * doUpload then packs both strings into an Invocation and sends it to that URL. It maps the
 * returned XML document to a normal return, a rethrown exception or a runtime error.
 */
package com.syrerio.xtela.core.uploader;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadProxy implements Upload {
 private URL fServerURL;
 /**
  * Shared by every instance and created once when the class loads, using the trace settings that
  * UploaderTraceService reads.
  */
 private static TraceService traceService = null;
 
 static {
  traceService = UploaderTraceService.getTraceService("UploadProxy");
 }

    /**
     * Constructs a new proxy for a remote Upload component.
     */
 public UploadProxy (String theURL) throws MalformedURLException {
  // Parses the string first, so a malformed address fails with MalformedURLException before any
  // tracing happens.
  this( new URL(theURL) );
 }

    /**
     * Constructs a new proxy for a remote Upload component.
     * <p>
     * @param theURL the URL for a remote upload component.
     */
    public UploadProxy(URL theURL) {
        fServerURL = theURL;        
        traceService.log(UploaderTraceService.LASTSWITCH,
                         UploaderTraceService.ENTRYEXIT, 
                         "Successfully created UploadProxy ");
        Assert.assert_(fServerURL != null, "Null management server URL");     
    }
    
    public UploadProxy() throws MalformedURLException {
     
     String servletClassName = "com.syrerio.xtela.core.uploader.UploadServlet";              
     String protocol = LocalDomain.instance().getDefaultProtocol();
     String url = LocalDomain.instance().getUrl();
     String fullURL = new StringBuffer(String.valueOf(protocol)).append("://").append(url).
                             append("/").append(servletClassName).toString();
     
     fServerURL = new URL(fullURL);
     
     traceService.log(UploaderTraceService.LASTSWITCH,
           UploaderTraceService.ENTRYEXIT, 
           "Successfully created UploadProxy ");
     Assert.assert_(fServerURL != null, "Null management server URL"); 
    }
    
    /**
     * Uploads a parser output file to the server.
     * Contents will be transmitted over to the server side in the string argument.
            */
    public void doUpload (String fileContentEncoded, String service) 
                         throws IOException, WmiException {
     
     traceService.log(UploaderTraceService.ENTRYEXIT,
              UploaderTraceService.ENTRYEXIT,
              "Entering UploadProxy::doUpload"); 
     
     Invocation inv = new Invocation("doUpload");
     try {
         // Parameters go in the order content, then service, each tagged with its Java type name;
         // if adding one fails, the error is only printed and the invocation is still sent.
         inv.addParameter("arg1", fileContentEncoded, "java.lang.String");
         inv.addParameter("arg2", service, "java.lang.String");
     } catch (UnsupportedParameterTypeException upte) {
         upte.printStackTrace();
     }
     
     // Sends the invocation to the URL fixed at construction and gets back the reply as an XML
     // document.
     Document results = inv.tranceive(fServerURL);
     Assert.assert_(results != null, "Null document from tranceive");
     // A fault reply is rebuilt as an exception: an IOException is rethrown as is, and anything
     // else is thrown as WmiException so that the declared throws clause covers it.
     if (WMI.isException(results)) {
         WebMethodException wme = new WebMethodException(results);
         Exception x = wme.toException();
         if (x instanceof IOException) throw (IOException)x;
         throw (WmiException)x;
     }  
     else  if (WMI.isResult(results)) {
      
      try {
             // A result reply is parsed but its value is not kept, since the method returns
             // nothing; parse errors are only printed and traced.
             Result result = new Result(results);
      } catch(Exception e) {
       e.printStackTrace();
       
       traceService.log(UploaderTraceService.ENTRYEXIT,
             UploaderTraceService.ENTRYEXIT,
             "Exiting UploadProxy::doUpload");
                       
         }
      
  }   
     else {
        // A reply that is neither a fault nor a result ends in this exception, which is unchecked
        // because it is absent from the throws clause.
        throw new WMIRuntimeException("invalid invocation response");
    }       
 }
 
}
