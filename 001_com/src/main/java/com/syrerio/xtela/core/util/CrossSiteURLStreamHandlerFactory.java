/*
 * Supplies URL stream handlers for https and also serves as the SSL context those connections use.
 * The first https request creates one static context instance, allows step-up cryptography and
 * reads from the util bundle whether issuer checking is enforced. When it is, it loads a keyring
 * class into the context, then hands the context to SSLNetworkClientAccess, and later requests
 * reuse that context. The two chain callbacks decide acceptance from the keyring flag and from the
 * error's category and code. postInitialize opens a local https URL so the https handler gets
 * looked up, then installs the context again.
 */
package com.syrerio.xtela.core.util;

import com.ibm.net.www.https.SSLNetworkClientAccess;
import com.ibm.sslight.SSLCert;
import com.ibm.sslight.SSLContext;
import com.ibm.sslight.SSLException;
import com.ibm.sslight.SSLightKeyRing;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import sun.net.www.protocol.https.Handler;

public class CrossSiteURLStreamHandlerFactory extends SSLContext implements URLStreamHandlerFactory {
 // SSL Types
 public static final int SSLUNKNOWN = 0;
 public static final int SSL128BIT  = 1;
 public static final int SSL40BIT   = 2;
 
 /**
  * Set only on the static context instance, never on the factory object that handles protocol
  * requests.
  */
 protected boolean keyRingPresent     = false;
 /**
  * Created once, on the first https request; determineSSLtype and installURLStreamHandlerContext
  * read it.
  */
 private static SSLContext context = null;

 /**
  * The result depends only on keyRingPresent: true when no keyring is flagged, false when one is.
  */
 protected synchronized boolean handleCertificateChain(Object object, SSLCert[] certificateChain) {
  boolean signatureOK = true;
  
  // A null keyring means we default to True
  // A non-null keyring means we default to False
  if(keyRingPresent) {
   signatureOK = false;
  }
  
  return signatureOK;
 }

 /**
  * Only one category and code pair is accepted; every other error rejects the chain.
  */
 protected synchronized boolean handleInvalidCertificateChain(Object object, SSLCert[] certificateChain, SSLException err) {
  boolean signatureOK = false;
  
  // Accept a chain whose only problem is a self-signed certificate
  if(err.getCategory() == 3 && 
     err.getError() == 1001) {
   signatureOK = true;
  }
  
  
  return signatureOK;
 }

 /**
  * A missing bundle or missing key both end in false. new Boolean yields true only for "true" in
  * any case, so "yes" also gives false.
  */
 boolean getKeyRingFlag() {
    Boolean b = null;
    
    try{
     PropertyResourceBundle urb = (PropertyResourceBundle)ResourceBundle.getBundle("util");
     b = new Boolean(urb.getString("wsm.security.enforceKeyRing"));
     return b.booleanValue();
    }catch(java.util.MissingResourceException e) {
     System.err.println("Couldn't find util.properties!");
    }
    return false;
   }
 
    public URLStreamHandler createURLStreamHandler(String protocol) {
           URLStreamHandler handler = null;
           
           // Any other protocol gets null, which leaves URL to fall back to its default handler.
           if(protocol.equalsIgnoreCase("https")) {
               if(com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context == null) {
                   com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context = new com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory();
                   com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context.allowStepUpCryptography();
                   
                   String keyring = null;
                   
                   try {
                    boolean serverCertChecking = getKeyRingFlag();
                    ((CrossSiteURLStreamHandlerFactory)com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context).keyRingPresent = serverCertChecking;
                       if (serverCertChecking) {
                           // The class is named without a package and must implement
                           // SSLightKeyRing; otherwise the cast throws and the generic catch below
                           // runs.
                           SSLightKeyRing skr   = (SSLightKeyRing) Class.forName("KeyRing").newInstance();
                           keyring              = skr.getKeyRingData();
                           com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context.importKeyRings(keyring, "");
                           System.out.println("[WSMURLStreamHandler]: Proceeding with ENABLED server certificate issuer enforcement.");
                       }else{
                        System.out.println("[WSMURLStreamHandler]: Proceeding with DISABLED server certificate issuer enforcement.");
                       }
                   } catch(ClassNotFoundException  err_a) {
                       System.err.println("[WSMURLStreamHandler]: Error! KeyRing.class NOT found. Server certificate issuer enforcement DISABLED.");
                   } catch(Exception err_b) {
                       System.out.println("Unexpected exception loading KeyRing.class certificate database: " + err_b.getMessage());
                       // The finally block still installs the context, and since context is now
                       // non-null, later https requests skip setup and do get a Handler.
                       return handler;
                   } finally {
                    SSLNetworkClientAccess.setSSLContext(com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory.context);
                   }
                  }
           
                   // Returned on every https request once the context exists.
                   handler = new Handler();
               }
               
               return handler;
            }
    
    
    public static void postInitialize() {
     URL u;
     try {
         u = new URL("https://127.0.0.1/");
         u.openConnection();
     }catch(MalformedURLException e) {
          //TODO - handle the correct exceptions here.
     } catch (IOException e) { }
     
     CrossSiteURLStreamHandlerFactory.installURLStreamHandlerContext();
    }
    
    public static void installURLStreamHandlerContext() {
     SSLNetworkClientAccess.setSSLContext(CrossSiteURLStreamHandlerFactory.context);
    }
    
    /**
     * Defaults to 40-bit; any enabled suite name containing "128" raises it to 128-bit, an empty
     * list stays 40-bit, and no context gives SSLUNKNOWN.
     */
    public int determineSSLtype() {
     int returnValue = SSL40BIT;
     
     if (null == CrossSiteURLStreamHandlerFactory.context) {
      returnValue = SSLUNKNOWN;
     } else {
         String csList[] = CrossSiteURLStreamHandlerFactory.context.getEnabledCipherSuites();
         for (int i=0; i<csList.length; i++) {
             if (csList[i].indexOf("128")>-1)
                 returnValue = SSL128BIT;
         }
         
     }
     
     return returnValue;
    }
}
