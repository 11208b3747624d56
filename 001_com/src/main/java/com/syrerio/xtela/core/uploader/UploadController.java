/*
 * Keeps one shared controller that starts an UploadThread for each file it is notified of and
 * tracks those threads in a static Vector. notify builds the file's path under the named service's
 * directory, prunes finished threads, then records and starts the new thread.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class UploadController {
 private static TraceService traceService = null;   // TraceService wrapper
    
 static {
  traceService = UploaderTraceService.getTraceService("UploadController");
 }
 
 /**
  * Static, but only assigned in the private constructor, so it stays null until
  * getUploadController first builds the instance.
  */
 private static Vector uploaderThreads = null;
 private static UploadController theUploadController = null; 
 
 public synchronized static UploadController getUploadController() {
  if (theUploadController == null) {
   theUploadController = new UploadController();
  } 
  
  return theUploadController;
 } 
 
 private UploadController() {
  uploaderThreads = new Vector();
 }
 
 public void notify(File file, String service, boolean fromDataDir) {
  traceService.log(UploaderTraceService.LASTSWITCH, 
     UploaderTraceService.ENTRYEXIT,
     "UploadController::notify invoked");  
  
  String uploadDir = System.getProperty("xs.user.dir");  
  // Only the file's name is kept, not its own directory; e.g. uploadDir "/opt/x", service "p" and
  // file "tmp/a.dat" give /opt/x/services/p/a.dat. An unset property becomes the text "null"
  // through String.valueOf.
  String fileDir = new StringBuffer(String.valueOf(uploadDir)).append(File.separator).
  append("services").append(File.separator).append(service).toString();
  File fileInServiceDir = new File(fileDir, file.getName());
  Thread uploaderThread = new UploadThread(fileInServiceDir, service, fromDataDir);
  // Pruning before adding keeps the Vector from growing with threads that have already finished.
  this.removeDeadThreads();
  
  uploaderThreads.addElement(uploaderThread);
  uploaderThread.start();   // Start processing
 }
 
 public synchronized void removeDeadThreads() {
  synchronized (uploaderThreads) {
   Enumeration enumeration = uploaderThreads.elements();
   Thread listItem = null;
   while (enumeration.hasMoreElements()) {
    listItem = (Thread)enumeration.nextElement();
    if (!listItem.isAlive()) uploaderThreads.removeElement(listItem);
   }
  }
  
  traceService.log(UploaderTraceService.LASTSWITCH,
     UploaderTraceService.LASTSWITCH,
     " UploadController cleanup performed");  
 }
}
