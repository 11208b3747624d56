/*
 * Holds one lazily built, JVM-wide view of the local management server: its domain name, URL, id,
 * credentials lifetime and default protocol are read once from MgmtServer when instance() first
 * runs, and the URL getters build their strings by joining the protocol with that stored url. A
 * base directory is read from the "server" resource bundle on each call, and application
 * directories are found or created beneath it. Two static tables are shared by every caller:
 * application acronyms to titles, filled in the static block, and servlet names to class names,
 * filled through registerServlet.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.appsupport.util.LogFileServer;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalDomain {
    private String     domain;
    private String     url;
    private String     id;
    /**
     * 4*60*60*1000 = 14,400,000; this default survives only when the constructor fails before
     * reading the server's own lifetime.
     */
    private long       credentialsLifetime     = 4 * 60 * 60 * 1000;
    private String     defaultProtocol         = "http";
    /**
     * Volatile so the double-checked locking in instance() never hands another thread a partly
     * built object.
     */
    private static volatile LocalDomain theInstance      = null;
    private static volatile LogFileServer logInstance    = null;
    private static TraceService traceService = null;
    /**
     * Set only when all five values were read from MgmtServer without an exception;
     * isConstructed() reports it.
     */
    private static boolean isConstructedFlag    = false;

   public static final String XSPING = "CrossSiteServlet";
   public static final String XSNEWPING = "PingServlet";
   public static final String XSLICENSE = "LicenseManagerServlet";
   public static final String XSFILEXFER = "FileTransferServlet";
   public static final String XSLINKMAP = "MapServlet";
   /**
    * Lists four of the five servlet name constants; XSPING is not among them.
    */
   public static String[] localServices = {
       XSNEWPING,
       XSLICENSE,
       XSFILEXFER,
       XSLINKMAP
   };

    // support static List for Management Server registered Applications
    public static final String TIMS_APP_QOSM = "QoSM";
    public static final String TIMS_APP_QOSM_FULLNAME = "Quality of Service Monitor";
    public static final String TIMS_APP_STI = "STI";
    public static final String TIMS_APP_STI_FULLNAME = "Synthetic Transaction Investigator";
    public static final String TIMS_APP_WSI = "WSI";
    public static final String TIMS_APP_WSI_FULLNAME = "Web Services Investigator";
    public static final String TIMS_APP_WA = "WA";
    public static final String TIMS_APP_WSA = "WSA";
    public static final String TIMS_APP_WA_FULLNAME = "Web Services Analyzer";
    public static final String TIMS_APP_WSA_FULLNAME = "Web Services Analyzer";

    /**
     * Parallel to timsApplications: the title at index i belongs to the acronym at index i, so
     * both arrays must keep the same length and order for the static block.
     */
    public static final String[] timsAppAcronyms = { TIMS_APP_QOSM
        , TIMS_APP_STI
        , TIMS_APP_WSI
        , TIMS_APP_WA
        , TIMS_APP_WSA
    };
    /**
     * WA and WSA both map to the same title.
     */
    public static final String[] timsApplications = { TIMS_APP_QOSM_FULLNAME
        , TIMS_APP_STI_FULLNAME
        , TIMS_APP_WSI_FULLNAME
        , TIMS_APP_WA_FULLNAME
        , TIMS_APP_WSA_FULLNAME
    };

    /**
     * Servlet name to registered class name, shared by all callers because the table is static.
     */
    static private final Hashtable m_servlet_ht = new Hashtable();
    /**
     * Application acronym to full title, filled once in the static block below.
     */
    static private final Hashtable m_apps_ht = new Hashtable();

    static {
        // get the singleton instance of the tracing service for the LocalDomain class...
        traceService = SecurityTraceService.getTraceService("LocalDomain");

        if (m_apps_ht != null) {
            for (int i = 0; i < timsAppAcronyms.length; i++) {
                m_apps_ht.put( timsAppAcronyms[i], timsApplications[i] );
            }
        }
    }

    /**
     * One lock guards the lazy creation of both theInstance and logInstance.
     */
    private static Integer theInstanceLock = new Integer(0);

    /**
     * Exceptions from MgmtServer are logged and swallowed, so fields not yet read keep their
     * defaults and isConstructedFlag stays false.
     */
    private LocalDomain()
                        {
        traceService.log( 1, 1, "Entering LocalDomain ctor" );
        try {
            MgmtServer m = MgmtServer.getLocalMgmtServer();
            domain = m.getAdmindomain_name();
            url = m.getMgmtsrv_url();
            id = m.getMgmtsrvID();
            credentialsLifetime = m.getCreds_lifetime();
            defaultProtocol = m.getDefault_protocol();
            isConstructedFlag = true;
        } catch (DBSyncException x) {
            traceService.log( 4, 2, new StringBuffer("Caught exception ").append(x.toString()).toString() );

        } catch (DBNoSuchElementException x) {
            traceService.log( 4, 2, new StringBuffer("Caught exception ").append(x.toString()).toString() );
        }

        Assert.assert_(domain != null,     "null domain for LocalDomain");
        Assert.assert_(domain.length() > 0, "empty domain string for LocalDomain");

        traceService.log( 4, 2, new StringBuffer("Domain is ").append(domain).toString() );
        traceService.log( 4, 1, new StringBuffer("URL is ").append(url).toString() );
        traceService.log( 4, 1, new StringBuffer("Credentials lifetime is ").append(credentialsLifetime).toString() );
        traceService.log( 4, 1, new StringBuffer("Default protocol is ").append(defaultProtocol).toString() );

        traceService.log( 3, 2, "Created the instance of LocalDomain" );
        traceService.log( 1, 1, "Exiting LocalDomain ctor" );
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static final LocalDomain instance() {
        if (theInstance == null) {
            synchronized (theInstanceLock) {
                if (theInstance == null) {
                    theInstance = new LocalDomain();
                }
            }
        }
        return theInstance;
    }

    /**
     * Caches LogFileServer.instance() with the same double-checked pattern and lock as instance().
     */
    public static final LogFileServer logInstance() {
        if (logInstance == null) {
            synchronized (theInstanceLock) {
                if (logInstance == null) {
                    logInstance = LogFileServer.instance();
                }
            }
        }
        return logInstance;
    }

    public static boolean isConstructed() 
    {
        return isConstructedFlag;
    }

    /**
     * Returns the administrative domain name read at construction.
     */
    public String toString()   {
        traceService.log( 1, 1, "Entering toString" );
        traceService.log( 1, 1, "Exiting toString" );
        return domain;
    }

    public String getUrl() {
        traceService.log( 1, 1, "Entering getUrl" );
        traceService.log( 1, 1, "Exiting getUrl" );
        return url;
    }

   public String getManagementServerUrlString() {
      traceService.log( 1, 1, "Entering getManagementServerUrlString" );
      traceService.log( 1, 1, "Exiting getManagementServerUrlString" );
      return(defaultProtocol + "://" + url);
   }

   public String getManagementServerHostURLString() {
      traceService.log( 1, 1, "Entering getManagementServerHostURLString" );
      String returnValue = defaultProtocol+"://";
      // strip off servlet or any other path info from url location
      int firstslash = url.indexOf('/');
      if (firstslash==-1)
	  returnValue+=url;
      else
	  returnValue+=url.substring(0, firstslash);

      traceService.log( 1, 1, "Exiting getManagementServerHostURLString" );
      return(returnValue);
   }

   /**
    * Returns null instead of throwing when the host string cannot be parsed as a URL.
    */
   public URL getManagementServerHostURL() {
      URL returnValue = null;
      traceService.log( 1, 1, "Entering getManagementServerHostURL" );

      try {
          returnValue = new URL(getManagementServerHostURLString());
      }
      catch (MalformedURLException badUrl) {
          returnValue = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getManagementServerHostURL" );
      }
      return(returnValue);
   }

   /**
    * Same text as getManagementServerUrlString, parsed as a URL; null if malformed.
    */
   public URL getManagementServerURL() {
      URL returnValue = null;
      traceService.log( 1, 1, "Entering getManagementServerURL" );

      try {
          returnValue = new URL(defaultProtocol+"://"+url);
      }
      catch (MalformedURLException badUrl) {
          returnValue = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getManagementServerURL" );
      }
      return(returnValue);
   }


   /**
    * Reads BASEDIR from the "server" bundle on every call. A missing bundle or key is logged and
    * rethrown, a value that is not an existing directory is logged and leads to null, and any
    * other exception also leads to null.
    */
   public String getManagementServerFilePathString()  {
      String returnString = null;
      traceService.log( 1, 1, "Entering getManagementServerFilePathString" );

      try {

   String testString = null;

         ResourceBundle serverProperties = ResourceBundle.getBundle("server");
   testString = serverProperties.getString( "BASEDIR" );
         File testFile = new File( testString );
         // Throwing here jumps to the FileNotFoundException handler below, so returnString stays
         // null.
         if( ( ! testFile.isDirectory() ) || ( ! testFile.exists() ) ) {
            traceService.log( 4, 1,
               "LocalDomain::getManagementServerFilePathString() " +
               "directory specified in server.properties does not exist or is not accessible!" );

            traceService.log( 4, 1,
               new StringBuffer( "LocalDomain::" ).
                  append( "stated msdirpath is: " ).
                  append( "length(" ).append( testString.length() ).append( "), " ).
                  append( "value=<" ).append( testString ).append( ">" ).toString() );

                 System.err.println( "LocalDomain::getManagementServerFilePathString, stated path in server.properties " +
                                     "doesn't exist or is inaccessible!" );

                 throw new FileNotFoundException();
         }
   returnString = testString;
      }
      catch( MissingResourceException mrEx ) {
         traceService.log( 4, 1,
            new StringBuffer( "LocalDomain::" ).
               append( "getManagementServerFilePathString() " ).
               append( "caught MissingResourceException in " ).append( LocalDomain.class ).
               append( " using: " ).toString() );

         System.err.println( "LocalDomain:" +
                             "getManagementServerFilePathString, server.properties " +
                             "missing!" );

         throw mrEx;
      }
      catch( FileNotFoundException fex ) {
         traceService.log( 4, 1,
            "LocalDomain::" +
            "getManagementServerFilePathString trying alternate paths, " +
            "using:" );
      }
      catch( Exception Ex ) {
         traceService.log( 4, 1,
            new StringBuffer( "LocalDomain::" ).
               append( "getManagementServerFilePathString() " ).
               append( "caught an unknown exception in " ).append( LocalDomain.class ).
               append( " using: " ).toString() );
      }
      finally {
         traceService.log( 1, 1, "Exiting getManagementServerFilePathString" );
      }
      return returnString;
   }


   /**
    * A null path string makes the File constructor throw NullPointerException, which is caught
    * here, as is a rethrown MissingResourceException, so callers see null in both cases.
    */
   public File getManagementServerFilePath() {
      File returnFile = null;
      traceService.log( 1, 1, "Entering getManagementServerFilePath" );

      try {
          returnFile = new File(getManagementServerFilePathString());
      }
      catch (Exception Ex) {
          returnFile = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getManagementServerFilePath" );
      }
      return(returnFile);
   }


    //
    // support for Application Management accessors...
    //

    public Enumeration getAppAcronyms() {
        return m_apps_ht.keys();
    }

    public Enumeration getAppTitles() {
        return m_apps_ht.elements();
    }

    public String getAppTitle(String appAcronym) {
        // Hashtable.get throws on a null key; "" is never a key, so a null acronym gets null back.
        if (appAcronym == null) appAcronym = "";
        return (String)m_apps_ht.get(appAcronym);
    }

   /**
    * Returns the canonical path of getAppDir's result, or null when there is no directory or the
    * path cannot be resolved.
    */
   public String getAppDirString(String app) {
      String returnString = null;
      traceService.log( 1, 1, "Entering getAppDirString" );

      try {

         File appdir = getAppDir( app );
   if ( appdir != null ) {
            returnString = appdir.getCanonicalPath();
      }
      }
      catch (Exception Ex) {
          returnString = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getAppDirString" );
      }
      return returnString;
   }

   /**
    * For app "qosm" the case-insensitive match finds "QoSM", then BASEDIR/QoSM, BASEDIR/qosm and
    * BASEDIR/QOSM are tried in turn; if none exists, BASEDIR/qosm is created. A null app throws
    * inside the loop and is caught, giving null.
    */
   public File getAppDir(String app) {
      File returnFile = null;
      traceService.log( 1, 1, "Entering getAppDir" );

      try {

        // match the requested application against the registered acronyms, ignoring case
        final String SEPARATOR = java.io.File.separator;
        String theApp = "";
        for (Enumeration acronyms = getAppAcronyms(); acronyms.hasMoreElements();) {
            String testApp = (String)acronyms.nextElement();
            if ( app.equalsIgnoreCase( testApp ) ) {
                theApp = testApp;
                break;
            }
        }
        // An acronym not in m_apps_ht returns null without touching the file system.
        if (theApp.length() == 0) return returnFile;

   String mspath = getManagementServerFilePathString();

   File testAppFile = new File( mspath + SEPARATOR + theApp );
   if ( ( ! testAppFile.isDirectory() ) || ( ! testAppFile.exists() ) ) {
      testAppFile = new File( mspath + SEPARATOR + theApp.toLowerCase() );
   }
   if ( ( ! testAppFile.isDirectory() ) || ( ! testAppFile.exists() ) ) {
      testAppFile = new File( mspath + SEPARATOR + theApp.toUpperCase() );
   }
   if ( ( testAppFile.isDirectory() ) && ( testAppFile.exists() ) ) {
      returnFile = testAppFile;
   }
   else {
      // Created in lower case; null is returned if mkdirs fails.
      testAppFile = new File( mspath + SEPARATOR + theApp.toLowerCase() );
      if ( testAppFile.mkdirs() ) {
         returnFile = testAppFile;
   }
      }
      }
      catch (Exception Ex) {
          returnFile = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getAppDir" );
      }
      return returnFile;
   }


    public String getId() {
        traceService.log( 1, 1, "Entering getId" );
        traceService.log( 1, 1, "Exiting getId" );
        return id;
    }


    public long credentialsLifetime() {
        traceService.log( 1, 1, "Entering credentialsLifetime" );
        traceService.log( 1, 1, "Exiting credentialsLifetime" );
        return credentialsLifetime;
    }

    public String getDefaultProtocol() {
        traceService.log( 1, 1, "Entering getDefaultProtocol" );
        traceService.log( 1, 1, "Exiting getDefaultProtocol" );
        return defaultProtocol;
    }

   /**
    * Throws ServletAlreadyRegisteredException if the name is already present, so one name maps to
    * at most one class.
    */
   public void registerServlet(String servlet, Class className) throws ServletAlreadyRegisteredException {
      traceService.log( 1, 1, "Entering registerServlet" );
      if (isServletRegistered(servlet) == false) {
          String classnamestr = className.toString();
          // Class.toString() yields for example "class com.x.Foo"; taking the text after the last
          // space stores "com.x.Foo".
          m_servlet_ht.put(servlet, classnamestr.substring(classnamestr.lastIndexOf(' ')+1));
          traceService.log( 1, 1, "Exiting registerServlet" );
      } else {
          traceService.log( 2, 1, "Exiting registerServlet" );
          throw new ServletAlreadyRegisteredException();
      }
   }

   /**
    * Removing an absent name throws ServletNotRegisteredException rather than passing silently.
    */
   public void unregisterServlet(String servlet) throws ServletNotRegisteredException {
      traceService.log( 1, 1, "Entering unregisterServlet" );
      Object o = m_servlet_ht.remove(servlet);
      if (o == null) {
          traceService.log( 2, 1, "Exiting unregisterServlet" );
          throw new ServletNotRegisteredException();
      } else {
          traceService.log( 1, 1, "Exiting unregisterServlet" );
      }
   }

   public boolean isServletRegistered(String servlet) {
      traceService.log( 1, 1, "Entering isServletRegistered" );
      traceService.log( 1, 1, "Exiting isServletRegistered" );
      return m_servlet_ht.containsKey(servlet);
   }

   public Enumeration getServlets() {
      traceService.log( 1, 1, "Entering getServlets" );
      traceService.log( 1, 1, "Exiting getServlets" );
      return m_servlet_ht.keys();
   }

   /**
    * Delegates with fullpath false, so it returns the protocol-relative form described below.
    */
   public String getServletPath(String servlet) throws ServletNotRegisteredException {
      traceService.log( 1, 1, "Entering getServletPath(String)" );
      traceService.log( 1, 1, "Exiting getServletPath(String)" );
      return getServletPath(servlet, false);
   }

   public String getServletPath(String servlet, boolean fullpath) throws ServletNotRegisteredException {
      traceService.log( 1, 1, "Entering getServletPath(String, boolean)" );
      String s, file, returnVal = "";
      s = (String)m_servlet_ht.get(servlet);
      if (s == null) {
          traceService.log( 2, 1, "Exiting getServletPath(String, boolean)" );
          throw new ServletNotRegisteredException();
      }
      if (fullpath) {
          returnVal = defaultProtocol + "://" + url + "/" + s;
      } else {
          file = "";
          int slashloc = url.indexOf('/');
          if (slashloc != -1) {
              file = url.substring(slashloc);
          }
          // Adds a slash only when the path lacks one, so "/ctx/" does not become
          // "/ctx//com.x.Foo".
          if (file.endsWith("/") == false)
              returnVal = defaultProtocol + ":" + file + "/" + s;
          else
              returnVal = defaultProtocol + ":" + file + s;
      }
      traceService.log( 1, 1, "Exiting getServletPath(String, boolean)" );
      return returnVal;
   }

   /**
    * Builds the same string as getServletPath with fullpath true; an unregistered name throws,
    * while a malformed URL returns null.
    */
   public URL getServletURL(String servlet) throws ServletNotRegisteredException {
      traceService.log( 1, 1, "Entering getServletURL" );
      String s = (String)m_servlet_ht.get(servlet);
      if (s == null) {
          traceService.log( 2, 1, "Exiting getServletURL" );
          throw new ServletNotRegisteredException();
      }
      URL returnVal = null;
      try {
          returnVal = new URL(defaultProtocol+"://"+url+"/"+s);
      }
      catch (MalformedURLException badUrl) {
          returnVal = null;
      }
      finally {
          traceService.log( 1, 1, "Exiting getServletURL" );
      }
      return(returnVal);
   }
}
