package com.syrerio.xtela.core.util;

import com.syrerio.xtela.core.security.ClientCredentials;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;

/**
 * This class provides some common functionality used by different
 * command line utilities that connect to the server to do things like
 * import a profile.
 *
*/

abstract public class XSiteCmdUtility  {

    private static final String NO_LOGIN = "Could not authenticate user" ;
 /**
  * Applications that extend this class should run this method when they
  * execute. The static <code>utilityInit</code> method should have already
  * been executed prior to this method being called (although this won't
  * throw an exception if it isn't] and provided this has happened and
  * the login was successful, then this method should be provided with
  * a valid BufferedReader object.
  * <p>
  * The String array contains a filename to which to export a profile, a
  * filename from which to import a profile, or null if nothing should be
  * done.  Printing to the output io stream is expected.
  * @param args   String array containing a filename to which to export
  * a profile, a filename from which to import a profile, or null if
  * nothing should be done.  Printing to the output io stream is expected.
  * @param rdr   A BufferedReader open on standard input.
 */
   abstract protected void xsExecute( String[] args, BufferedReader rdr );
        
   /**
    * This method should be run very early in the
    * Util's main methods. It sets up various things that allow it to talk
    * to the server. It uses the util.properties resource bundle to work
    * out some settings. LoginToMgmtServer needs to be run after this method.
    */
        protected static void utilityInit() {

            URL.setURLStreamHandlerFactory(new CrossSiteURLStreamHandlerFactory());
            CrossSiteURLStreamHandlerFactory.postInitialize();
            // JDK 1.x took java.net.XSiteSocketImpl for impl.prefix=XSite
            if ("XSite".equals(System.getProperty("impl.prefix"))) {
                try {
                    java.net.Socket.setSocketImplFactory(new java.net.SocketImplFactory() {
                        public java.net.SocketImpl createSocketImpl() {
                            return new java.net.XSiteSocketImpl();
                        }
                    });
                } catch (IOException e) { }
            }
        }
   
        /**
        * This method should be run prior to the xsExecute method to ensure
        * that
         * 
            * we log on to the management server before doing anything.
            * <p>
            * @return BufferedReader a reader open on standard input
            * @exception Exception Thrown if the login fails
        */
        protected static BufferedReader loginToMgmtServer() throws Exception {
         
            BufferedReader rdr = new BufferedReader(new InputStreamReader(System.in));
            String user = "";
            String password = "";
            int loginAttemptCount = 0;
            boolean tryAgain = true;
            boolean couldNotConnect = true;
            
            // TODO: Find a way to make 3 a property.
            while (tryAgain && loginAttemptCount++ < 3) {
             try {
                 System.out.print("User: ");
                 user = rdr.readLine();
                 if (user == null) { tryAgain = false; continue; }
                 System.out.print("Password: ");
                 password = rdr.readLine();
                 if (password == null) { tryAgain = false; continue; }
                 ClientCredentials.instance().setBasicAuth(user, password);
                 couldNotConnect = false;
                 tryAgain = false;
                
             } catch (ConnectException e) {
              couldNotConnect = false;
              tryAgain = false;
             }catch (IOException ex) {
              tryAgain = false;
             } catch( Exception e ) {
                 System.out.println("*** Attempt failed "+ e.toString());
             }
            }
            // still retrying after the loop means all attempts were used up
            if (tryAgain) {
                tryAgain = false;
                throw new Exception("*** Too many login attempts.");
            }
            if (couldNotConnect) {
             throw new Exception(NO_LOGIN);
            }
            return rdr;
   }
        
   protected static BufferedReader loginToMgmtServer(String user, String password) throws Exception {
    BufferedReader rdr = new BufferedReader(new InputStreamReader(System.in));
    
    try {
     ClientCredentials.instance().setBasicAuth(user, password);
    } catch (ConnectException ce) {
     // a connection failure is not treated as a login failure
    } catch (Throwable t) {
     throw new Exception("Could not authenticate user");
    }
    return rdr;
   }   

    }
