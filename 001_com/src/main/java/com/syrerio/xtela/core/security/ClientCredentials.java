/*
 * Keeps the credential string that outgoing calls carry. It holds one shared record for the
 * process plus optional per-thread overrides, and obtains the string from an auth service using a
 * Base64 token built from a principal and a password. setBasicAuth and serverSetBasicAuth fill the
 * shared record, fetch credentials through a local AuthService or a remote AuthProxy, and then
 * start a daemon Refresh thread that fetches them again before the domain's credentials lifetime
 * runs out. The readers look up the calling thread's override first and fall back to the shared
 * record. All record access goes through methods synchronized on the singleton, and the refresh
 * thread also renews through one of them.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.security.Principal;
import java.util.Hashtable;

/**
 * Holds client credentials.
 * 
 **/

public class ClientCredentials {

   /**
    * Shared record used by every thread that has no entry in perThread; setBasicAuth fills it and
    * the refresh thread renews its credentials.
    */
   private ClientCredentialsData main = new ClientCredentialsData();
   /**
    * Maps a Thread to its own ClientCredentialsData; an entry hides main for that thread until
    * clearOverride removes it.
    */
   private Hashtable perThread = new Hashtable();
   /**
    * Set to true only by serverSetBasicAuth and never set back to false; while true, credentials
    * come from an in-process AuthService instead of an AuthProxy.
    */
   private boolean local = false;
   /**
    * The refresh thread started by startRefreshThread, or null before the first start and after
    * stopRefreshThread.
    */
   private Refresh refresh;

   /**
    * Volatile so a thread that skips the lock in instance() still sees a fully constructed object.
    */
   private static volatile ClientCredentials theInstance = null;
   private static TraceService traceService = null;
   /**
    * Used only as the monitor guarding creation of theInstance.
    */
   private static Integer theInstanceLock = new Integer(0);

   static {
      // Looked up once at class load, so the static nested Refresh thread can log through the same
      // field.
      traceService = SecurityTraceService.getTraceService("ClientCredentials");
   }

   /**
    * Instances come only from instance().
    */
   private ClientCredentials() {}

   /**
    * Double-checked locking: the outer null test avoids locking once the instance exists, and the
    * inner test stops two threads that both saw null from each creating an instance.
    */
   public static final ClientCredentials instance()
   {
      if (theInstance == null) {
         synchronized(theInstanceLock) {
            if (theInstance == null)
               theInstance = new ClientCredentials(); 
         }
      }

      return theInstance;
   }

   /**
    * Sets the client Credentials for the current identity.
    **/
   public synchronized void setCredentials(String credentials)
   {
      // Replaces only main.credentials. It leaves basicAuth, the principal and any per-thread
      // override untouched, so a thread with an override keeps seeing its own value.
      traceService.log(1, 2, "Entering setCredentials");

      Assert.assert_(credentials != null,
                    "null credentials for setCredentials");
      Assert.assert_(credentials.length() > 0,
                    "empty credentials string for setCredentials");
      main.credentials = credentials; 
      
      traceService.log(1, 2, "Exiting setCredentials");
   }

   /**
    * Sets the client Credentials for the current identity on a current thread.
    **/
   public synchronized void setCredentialsOverride(String credentials) {
      traceService.log(1, 2,
                               "Entering setCredentialsOverride");
      
      Assert.assert_(credentials != null,
                    "null credentials for setCredentialsOverride");
      Assert.assert_(credentials.length() > 0,
                    "empty credentials string for setCredentialsOverride");
      
      // A thread's first override copies principal and basicAuth from main, so getBasicAuth on
      // this thread still reports the shared login; only the credentials differ.
      Thread currentThread = Thread.currentThread();
      ClientCredentialsData data = 
         (ClientCredentialsData) perThread.get(currentThread);
      if (data == null) {
         data = new ClientCredentialsData();
         data.principal = main.principal;
         data.basicAuth = main.basicAuth;
         perThread.put(currentThread, data);
      }
      else if (data.credentials != null && 
               data.credentials.equals(credentials)) {
         traceService.log(1, 2,
                                  "Exiting setCredentialsOverride--no change");
         return;
      }
      data.credentials = credentials; 
      
      traceService.log(1, 2,
                               "Exiting setCredentialsOverride");
   }

   /**
    * Gets new credentials.
    **/
   private synchronized void setCredentials(ClientCredentialsData data)
      throws IOException, com.syrerio.xtela.core.framework.wmi.WmiException
   {
      traceService.log(1, 2,
                               "Entering setCredentials");
      
      // Cleared before the call, so if getCredentials throws, the record is left with null
      // credentials rather than the old value, and hasAcquiredCredentials reports false.
      data.credentials = null;

      Auth service;
      // The in-process service is given the stored principal name; the proxy is built with no
      // arguments.
      if (local)
         service = new AuthService(data.principal);
      else
         service = new AuthProxy();

      String credentials = service.getCredentials();

      traceService.log(14, 2,
                               "Credentials acquired");

      data.credentials = credentials;
      traceService.log(1, 2,
                               "Exiting setCredentials");
   }

   /**
    * Retrieves the clients credentials for the current identity.  May be
    * null if there are no credentials.
    **/
   public synchronized String getCredentials()
   {
      traceService.log(1, 1, 
	  				   "Entering getCredentials");

      Thread currentThread = Thread.currentThread();
      ClientCredentialsData data =
         (ClientCredentialsData) perThread.get(currentThread);
      // No override for this thread, so the shared record answers.
      if (data == null) {
         data = main;
      }
      traceService.log(1, 1, 
	  				   "Exiting getCredentials");
      return data.credentials; 
   }

   /**
    * Determines whether the credentials have been acquired.
    **/
   public synchronized boolean hasAcquiredCredentials()
   {
      traceService.log(1, 1, 
	  	   "Entering hasAcquiredCredentials");

      Thread currentThread = Thread.currentThread();
      ClientCredentialsData data =
         (ClientCredentialsData) perThread.get(currentThread);
      if (data == null) {
         data = main;
      }
      traceService.log(1, 1, 
	  	   "Exiting hasAcquiredCredentials");

      // An empty string counts as not acquired, the same as null.
      return (data.credentials != null && data.credentials.length() != 0);
   }

   /**
    * Sets the basic authentication credentials used for the WMI
    * call to the auth service to get the credentials for use in
    * subsequent calls.
    **/
   public synchronized void setBasicAuth(String name, String password)
      throws IOException, com.syrerio.xtela.core.framework.wmi.WmiException
   {
      traceService.log(1, 2,
                               "Entering setBasicAuth");
      
      Assert.assert_(name != null,
                    "null name for setBasicAuth");
      Assert.assert_(password != null,
                    "null password for setBasicAuth");
      Assert.assert_(name.length() > 0,
                    "empty name string for setBasicAuth");
      Assert.assert_(password.length() > 0,
                    "empty password string for setBasicAuth");
      
      // The token is Base64 of principal.toString() + ":" + password in the platform default
      // charset. For example, if toString gave "u" and the password were "p", the bytes of "u:p"
      // encode to "dTpw".
      Principal principal = PrincipalFactory.loadPrincipal(name);
      String namePassword = principal.toString() + ":" + password;
      
      byte [] bytes = namePassword.getBytes();
      BASE64Encoder base64 = new BASE64Encoder();
      String encoded = base64.encodeBuffer(bytes);
      int index;
      
      // Removes each \n from the encoder's output, one at a time, so the token is a single line.
      while ((index = encoded.indexOf("\n")) != -1) {
         encoded = encoded.substring(0, index) + encoded.substring(index + 1);
      }
     
      // The same token with credentials already held returns early, so a repeated login neither
      // re-fetches nor restarts the refresh thread. The same token with null credentials fetches
      // again.
      if (main.basicAuth != null &&
          main.basicAuth.equals(encoded) &&
          main.credentials != null) {
         traceService.log(1, 2,
                                  "Exiting setBasicAuth--no change");
         return;
      }
      // On the first login main.basicAuth is null, so nothing is stopped here.
      if (main.basicAuth != null)
         stopRefreshThread();
      
      // Stores getName(), while the token above was built from toString().
      main.principal = principal.getName();
      main.basicAuth = encoded;

      // Fetches while this monitor is held. If it throws, main keeps the new token with null
      // credentials, and no refresh thread is started because the old one was already stopped.
      setCredentials(main);

      Assert.assert_(main.credentials != null,
                    "setBasicAuth call to setCredentials failed");

      startRefreshThread();
      traceService.log(1, 2,
                               "Exiting setBasicAuth");
   }

   /**
    * Sets the basic authentication credentials used for the WMI
    * call to the auth service to get the credentials for use in
    * subsequent calls.  This applies only to the calling thread.
    **/
   public synchronized void setBasicAuthOverride(String name, String password)
      throws IOException, com.syrerio.xtela.core.framework.wmi.WmiException
   {
      traceService.log(1, 2,
                               "Entering setBasicAuthOverride");
      
      Assert.assert_(name != null,
                    "null name for setBasicAuthOverride");
      Assert.assert_(password != null,
                    "null password for setBasicAuthOverride");
      Assert.assert_(name.length() > 0,
                    "empty name string for setBasicAuthOverride");
      Assert.assert_(password.length() > 0,
                    "empty password string for setBasicAuthOverride");
      
      // The token is built exactly as in setBasicAuth.
      Principal principal = PrincipalFactory.loadPrincipal(name);
      String namePassword = principal.toString() + ":" + password;
      
      byte [] bytes = namePassword.getBytes();
      BASE64Encoder base64 = new BASE64Encoder();
      String encoded = base64.encodeBuffer(bytes);
      int index;
      
      while ((index = encoded.indexOf("\n")) != -1) {
         encoded = encoded.substring(0, index) + encoded.substring(index + 1);
      }
     
      Thread currentThread = Thread.currentThread();
      ClientCredentialsData data = 
         (ClientCredentialsData) perThread.get(currentThread);
      // A new override record starts empty rather than copying main. An existing record with the
      // same token returns early even when its credentials are null.
      if (data == null) {
         data = new ClientCredentialsData();
         perThread.put(currentThread, data);
      }
      else if (data.basicAuth != null &&
               data.basicAuth.equals(encoded)) {
         traceService.log(1, 2,
                                  "Exiting setBasicAuthOverride--no change");
         return;
      }
      
      data.principal = principal.getName();
      data.basicAuth = encoded;

      // New credentials are only acquired for principals in the local domain
      PrincipalBase base = (PrincipalBase) principal;
      // The cast requires PrincipalFactory to return a PrincipalBase. Outside the local domain the
      // override keeps null credentials, so getCredentials on this thread returns null. Override
      // credentials are fetched once here; the refresh thread renews only main.
      if (base.localDomain()) {
         setCredentials(data);

         Assert.assert_(data.credentials != null,
                       "setBasicAuthOverride call to setCredentials failed");
      }

      traceService.log(1, 2,
                               "Exiting setBasicAuthOverride");
   }

   /**
    * Sets this class up when running directly on the management
    * server.
    **/
   public synchronized void serverSetBasicAuth()
      throws IOException, com.syrerio.xtela.core.framework.wmi.WmiException
   {
      traceService.log(1, 2,
                               "Entering serverSetBasicAuth");
      // Set before the lookup, so it stays true even if the lookup below fails.
      local = true;
      String name = null;
      String password = null;
      // Either lookup failure becomes a WmiException carrying the original exception's text.
      String excmsg = null;
      try {
         MgmtServer server = MgmtServer.getLocalMgmtServer();
         name = server.getMgmtsrvID();
         password = server.getPassword();
      } catch (DBSyncException x) {
         excmsg = x.toString() + " " + x.getMessage();
      } catch (DBNoSuchElementException x) {
         excmsg = x.toString() + " " + x.getMessage();
      }
      if (excmsg != null) {
         traceService.log(2, 2,
                          "Caught exception " + excmsg);
         throw new WmiException(excmsg);
      }
      // With local now true, setBasicAuth fetches through AuthService and starts the refresh
      // thread.
      setBasicAuth(name, password);
      traceService.log(1, 2,
                               "Exiting serverSetBasicAuth");
   }

   /**
    * Returns the basic authentication credentials used for the WMI
    * call to the auth service during login.
    **/
   public synchronized String getBasicAuth()
   {
      traceService.log(1, 1, 
	  	   "Entering getBasicAuth");

      Thread currentThread = Thread.currentThread();
      ClientCredentialsData data =
         (ClientCredentialsData) perThread.get(currentThread);
      // The same override-then-main lookup as getCredentials.
      if (data == null) {
         data = main;
      }
      traceService.log(1, 1, 
	  	   "Exiting getBasicAuth");
      return data.basicAuth; 
   }

   /**
    * Stops the refresh thread.  This has no effect if no refresh
    * thread is running, or if called multiple times.
    * <p>
    * This method is called automatically when a different
    * basic authentication is passed to setBasicAuth.
    **/
   public void stopRefreshThread()
   {
      // Not synchronized and does not join the thread; stopRefresh only sets the stop value and
      // wakes it, and the thread exits at its next check.
      traceService.log(1, 2,
                               "Entering stopRefreshThread");
      
      if (refresh != null) {
         refresh.stopRefresh();
         refresh = null;
      }
      traceService.log(1, 2,
                               "Exiting stopRefreshThread");
   }

   /**
    * Starts the credentials refresh thread.  This
    * is called automatically by setBasicAuth.
    **/
   public void startRefreshThread()
   {
      traceService.log(1, 2,
                               "Entering startRefreshThread");
      
      refresh = new Refresh(this);
    
      // Daemon, so it never keeps the JVM running on its own.
      refresh.setDaemon(true);
      refresh.start();
      
      traceService.log(1, 2,
                               "Exiting startRefreshThread");
   }

   /** Clears per thread data for this thread.  Equivalently, this will 
    *  allow that thread to inherit the default credentials from the main 
    *  thread. 
    **/
   public synchronized void clearOverride() {
      // Afterwards this thread reads main again; its override credentials are discarded.
      Thread currentThread = Thread.currentThread();
      perThread.remove(currentThread);
   }

   /**
    * Inner class whose fields are written only inside synchronized methods of ClientCredentials.
    */
   class ClientCredentialsData {

      /**
       * Null until fetched, and null again while a fetch is running or after one fails.
       */
      public String credentials;
      /**
       * Single-line Base64 token of principal:password.
       */
      public String basicAuth;
      /**
       * Principal name as returned by getName().
       */
      public String principal;

   }

   /**
    * Values of Refresh.refreshValue: reset while waiting for the next timed renewal, signal after
    * an early wake-up was requested, and stop to end the loop in run.
    */
   private static final int refreshReset = 0;
   private static final int refreshSignal = 1;
   private static final int refreshStop = 2;

   /**
    * Static nested thread that renews owner.main on a timer until stopped.
    */
   static class Refresh extends Thread {

      public void run()
      {
         traceService.log(1, 2,
                                  "Entering Refresh.run");
         // Waits until 15 minutes before the lifetime ends; for example, a lifetime of 3,600,000
         // ms gives 2,700,000 ms. A lifetime shorter than 15 minutes waits until one minute before
         // the end instead, so 600,000 ms gives 540,000 ms. The value is computed once per thread.
         waitTime = ((LocalDomain.instance()).credentialsLifetime()) - 
            (15 * 60 * 1000);
         if (waitTime < 0) {
            traceService.log(14, 2,
                             "Credentials lifetime <= 15 minutes");
            waitTime = ((LocalDomain.instance()).credentialsLifetime()) - 
               (1 * 60 * 1000);
            Assert.assert_(waitTime > 0,
                          "credentials lifetime <= 1 minute");
         }
         // Each pass waits, then renews once unless stopped.
         while (refreshValue != refreshStop)
            refreshWait();
         traceService.log(1, 2,
                                  "Exiting Refresh.run");
      }

      void refreshWait()
      {
         traceService.log(1, 2,
                               "Entering Refresh.refreshWait");
      
         // wait releases this thread's own monitor, so signal and stopRefresh can take it and
         // notify. An interrupt is treated as a stop.
         try {
            synchronized (this) {
               wait(waitTime);
            }
         } catch (InterruptedException x) {
            traceService.log(14, 2,
                             "Refresh.refreshWait caught " + x);
            refreshValue = refreshStop;
         }
         // A stop seen after waking ends the pass without renewing.
         if (refreshValue == refreshStop) {
            traceService.log(1, 2,
                               "Exiting Refresh.refreshWait");
            return;
         }
         String excmsg = null;
         try {
            // Goes through owner's synchronized setCredentials, so it blocks while another thread
            // holds the ClientCredentials monitor.
            owner.setCredentials(owner.main);
         } catch (IOException x) {
            excmsg = x.toString() + " " + x.getMessage();
         } catch (com.syrerio.xtela.core.framework.wmi.WmiException x) {
            excmsg = x.toString() + " " + x.getMessage();
         }

         // Retry every 10 seconds until the refresh succeeds or is stopped
         while (excmsg != null && refreshValue != refreshStop) {
            // Retries every 10 seconds. The retry still runs once after an interrupt during the
            // wait, and then the loop ends.
            traceService.log(14, 2,
               "Caught " + excmsg + " while refreshing credentials--retrying");
            excmsg = null;
            try {
               synchronized (this) {
                  wait(10 * 1000);
               }
            } catch (InterruptedException x) {
               traceService.log(14, 2,
                                "Refresh.refreshWait caught " + x);
               refreshValue = refreshStop;
            }
            try {
               owner.setCredentials(owner.main);
            } catch (IOException x) {
               excmsg = x.toString() + " " + x.getMessage();
            } catch (com.syrerio.xtela.core.framework.wmi.WmiException x) {
               excmsg = x.toString() + " " + x.getMessage();
            }
         }
         // Resets under this monitor so a stop written by stopRefresh is not overwritten. A signal
         // that arrived during renewal is cleared here, and the next wait runs its full time.
         synchronized (this) {
            if (refreshValue != refreshStop)
               refreshValue = refreshReset;
         }
         traceService.log(1, 2,
                               "Exiting Refresh.refreshWait");
      }

      synchronized void signal()
      {
         traceService.log(1, 2,
                               "Entering Refresh.signal");
      
         // If the thread is in wait, notify wakes it and it renews at once; refreshWait then sets
         // the value back to reset.
         refreshValue = refreshSignal;
         notify();
         traceService.log(1, 2,
                               "Exiting Refresh.signal");
      }

      synchronized void stopRefresh()
      {
         traceService.log(1, 2,
                               "Entering Refresh.stopRefresh");
      
         // run leaves its loop once refreshWait returns and sees this value.
         refreshValue = refreshStop;
         notify();
         traceService.log(1, 2,
                               "Exiting Refresh.stopRefresh");
      }

      /**
       * Starts in the reset state; waitTime is set later in run.
       */
      Refresh (ClientCredentials owner) {
             super();
             this.owner = owner;
             this.owner = owner;
             refreshValue = refreshReset;
      }

      private ClientCredentials owner;
      /**
       * Volatile so run's loop sees a stop written by another thread without taking the monitor.
       */
      private volatile int refreshValue;
      /**
       * Milliseconds between renewals, passed to wait.
       */
      private long waitTime;

   }

};
