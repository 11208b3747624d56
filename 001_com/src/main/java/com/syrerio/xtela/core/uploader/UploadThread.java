/*
 * Uploads one file on its own thread, retrying after a sleep whenever the transfer throws an
 * IOException. Each pass builds a fresh Uploader. On success, and also after a RuntimeException or
 * other non-I/O exception, it asks the FileManager singleton for the file's ID and managed file
 * and calls rmFile. If the constructor flag is set and rmFile returns true, it decrements the
 * flush count of the BatchOutputStream registered under that ID and wakes threads waiting on it. A
 * FileNotFoundException ends the loop with no cleanup.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UploadThread extends Thread {
 private static TraceService traceService = null;   // TraceService wrapper
 /**
  * 2 * 60 * 1000 = 120000 ms, used when the uploader bundle cannot be read.
  */
 private static final long DEFAULT_UPLOAD_RETRY_INTERVAL = 2*60*1000;  //default of 2 minutes 
 
 static {
  traceService = UploaderTraceService.getTraceService("UploadThread");
 }
 
 File sendFile;
 String parserService;
 /**
  * Loop flag for run; every exit path sets it false, while the IOException path leaves it true to
  * retry.
  */
 boolean running = false;
 /**
  * Retry delay in milliseconds, fixed at construction.
  */
 long sleepTime;
 /**
  * When false, a completed upload still calls rmFile but never touches the BatchOutputStream flush
  * count.
  */
 boolean updateCount = true;
 
/**
 * 
 * @param file File object of file to send to the server
 * @param ps parser service in whose service directory this upload file originated
 * @param uc flag for whether this upload originated from a file in the services\<parserService>\data
 * directory - default is true
 */
 public UploadThread(File file, String ps, boolean uc) {
  sendFile = file;
  parserService = ps;
  updateCount = uc;
  running = false;
  
  try {
         // The uploadretry.interval value is in minutes, e.g. "5" gives 5 * 60 * 1000 = 300000 ms.
         // A missing bundle or a missing key both throw MissingResourceException and fall back to
         // the default.
         ResourceBundle uploadResources = ResourceBundle.getBundle("uploader");
         String sleepStr = uploadResources.getString("uploadretry.interval");
         //conversion from minutes to millisceonds
         sleepTime =(new Long(sleepStr)).longValue()*60*1000;         
        } catch (MissingResourceException mre){
         //FIXME -figure out better error handling here
         traceService.log(UploaderTraceService.LASTSWITCH,
                          UploaderTraceService.ENTRYEXIT, 
                          "Missing file uploader.properties - using default for sleepTime");
         sleepTime = DEFAULT_UPLOAD_RETRY_INTERVAL;
        } 
 }
 
    public void run() {
     running = true;
     
     // Reset on every pass, so a retry that finally succeeds still reaches the cleanup block.
     boolean success = true;
     while (running) {
            try {
             traceService.log(UploaderTraceService.LASTSWITCH,
                              UploaderTraceService.ENTRYEXIT, 
                              "Instantiating uploader from UploadController");
             // A new Uploader is built on each attempt, so no state carries over between retries.
             Uploader uploader = new Uploader(sendFile);
                uploader.transferFileContents(parserService);
                success = true;
                
    } catch (Exception e) {
               traceService.log(UploaderTraceService.THROWEXIT,
                                 UploaderTraceService.THROWEXIT, 
                                 " Exception in UploadThread:run() inside Uploader:transferFileContents(service)");
               if (e instanceof FileNotFoundException) {
                traceService.log(UploaderTraceService.LASTSWITCH,
                                 UploaderTraceService.ENTRYEXIT, 
                                 "FileNotFoundException - Uploader couldn't find file to be uploaded");
    
                // NB. this is dangerous.  This means that a file is ignored
                // in the process directories and won't be uploaded.
                running = false;
                // With success false the cleanup block is skipped, so FileManager and the flush
                // count are left as they are.
                success = false;
               }
               else if (e instanceof java.io.IOException) {
                traceService.log(UploaderTraceService.LASTSWITCH,
                                 UploaderTraceService.ENTRYEXIT, 
                                 "IOException encountered while uploading data to the server");
                // After the sleep the loop repeats, because running stays true and success false
                // skips cleanup.
                try {
                 e.printStackTrace();
                 running = true;
                 success = false;
                 traceService.log(UploaderTraceService.INFO,
                                  UploaderTraceService.INFO, 
                                  " UploadThread.run sleeping for retry interval");                 
                 sleep(sleepTime);
    
                 traceService.log(UploaderTraceService.LASTSWITCH,
                                  UploaderTraceService.ENTRYEXIT, 
                                  new StringBuffer("Re-attempting upload of file named ").
                                  append(((File)this.sendFile).getName()).toString());
                }
                catch (InterruptedException ie) {
                 // running is still true here, so an interrupt just makes the next attempt start
                 // at once instead of after sleepTime.
                 traceService.log(UploaderTraceService.LASTSWITCH,
                                  UploaderTraceService.ENTRYEXIT, 
                                  "InterruptedException in UploadThread.sleep");
                }       
               }
               else if (e instanceof RuntimeException) {
                traceService.log(UploaderTraceService.LASTSWITCH,
                                 UploaderTraceService.ENTRYEXIT, 
                                 "RuntimeException encountered");
                 e.printStackTrace();

                 // NB. this is dangerous.  This means that a WMI runtime
                // exception or other unhandled runtime exception will
                // screw up the upload.  The file won't be uploaded.
                running = false;
                // success true sends this case through the same cleanup as a successful upload.
                success = true;
               }    
               else {  // some other exception
                 traceService.log(UploaderTraceService.LASTSWITCH,
                                 UploaderTraceService.ENTRYEXIT, 
                                 "Generic Exception encountered while uploading");
                 e.printStackTrace();

                // NB. this is dangerous.  This means that any other
                // exception will screw up the upload.  The file won't be uploaded.
                running = false;
                success = true;
               }    
            }  // end catch  
            
            if (success) {
             traceService.log(UploaderTraceService.LASTSWITCH,
                    UploaderTraceService.ENTRYEXIT, 
                    "UploadThread invoking FileManager.getFileManager");
                // The file's plain name is the key FileManager uses, and the ID is read before
                // rmFile runs.
                FileManager fileManager = FileManager.getFileManager();
                String fileName = sendFile.getName();
                String bosId = fileManager.getID(fileName);
    File actFile = fileManager.getFile(fileName);
    boolean result = false;

    // With no managed file, result stays false, so the flush count is not changed.
    if (actFile != null) {
     traceService.log(UploaderTraceService.LASTSWITCH,
                      UploaderTraceService.ENTRYEXIT, 
                      new StringBuffer("File uploaded is named: ").
                      append(actFile.getName()).toString());
     traceService.log(UploaderTraceService.INFO,
         UploaderTraceService.INFO, 
         new StringBuffer("Upload Successful, About to delete file ").
         append(actFile.getName()).toString());     
     result = fileManager.rmFile(fileName);     
    }
            
                  if ((updateCount) && result) {
                   traceService.log(UploaderTraceService.LASTSWITCH,
                         UploaderTraceService.ENTRYEXIT, 
                         "Getting bosRef from bosInstanceTable to notify");
                   // The table maps a stream ID to its BatchOutputStream. A null here means no
                   // stream is registered under that ID and there is nothing to notify.
                   BatchOutputStream bosRef = (BatchOutputStream)BatchOutputStream.bosInstanceTable.get(bosId);
                   if (bosRef != null) {
                    // notifyAll needs bosRef's monitor, and holding it also keeps the decrement
                    // and the wake-up together for waiting threads.
                    synchronized (bosRef) {
                     bosRef.decrementFlushCount();
                     
                        traceService.log(UploaderTraceService.LASTSWITCH,
                               UploaderTraceService.ENTRYEXIT, 
                               new StringBuffer("UploadThread invoking notifyAll for BOS ID ").
                               append(bosId).toString());
                     bosRef.notifyAll();
                    }
                   }
                  }
                                           
                  // One cleanup pass ends the thread, whether or not a file was found and removed.
                  running = false;
            }
      
        } // end while (running)
     
    } // end run
   
}
