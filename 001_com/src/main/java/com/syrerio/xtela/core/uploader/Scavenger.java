/*
 * Runs one upload pass over the files the FileManager singleton reports, tagging each in the
 * shared stale and status maps before asking the UploadController to upload it to the service
 * named for that file. Startup logs and performs a single pass; shutdown logs and then throws.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.util.Enumeration;

public class Scavenger {

     private static TraceService traceService = null;

     static {
        // The trace service is fetched once, when the class loads.
        traceService = UploaderTraceService.getTraceService("Scavenger");
     }
    /**
    *   Scans the known upload files once and hands every
    *   file that is ready for upload to the upload controller.
    *   Misnamed files in the directory do not upload
    */

    public static boolean startup() {
        traceService.log(
          4,
          1,
          "Scavenger.startup invoked");

        scavenge();
        // Always true; it does not reflect whether any upload succeeded.
        return true;
    }

    static void scavenge() {
        Enumeration allFiles;
        File filesToUpload;
        String fileToUploadName;
        String serviceToInvoke;

        traceService.log(
          4,
          1,
          "Scavenger invoking FileManager.getFileManager");

        FileManager fmgr = FileManager.getFileManager();
        UploadController uploader =
          UploadController.getUploadController();

        allFiles = fmgr.getAllScavengees();

		while (allFiles.hasMoreElements()) {

             filesToUpload = (File)(allFiles.nextElement());
             fileToUploadName = filesToUpload.getName();
             // Both maps get the file with value 1 before notify runs.
             FileManager.stale.put(filesToUpload, new Integer(1));
             FileManager.status.put(filesToUpload, new Integer(1));

             // The service is looked up by the bare file name, not the full path.
             serviceToInvoke = fmgr.getServiceName(fileToUploadName);
             uploader.notify(filesToUpload, serviceToInvoke, false);
             traceService.log(
               4,
               1,
               new StringBuffer("Scavenger uploading file ").
                 append(fileToUploadName).
                 toString());
         }
    }

    public static void shutdown() {
        traceService.log(
          4,
          1,
          "Scavenger.shutdown()");

        // Shutdown never returns normally, so every caller must handle this exception.
        throw new IllegalStateException(
          "Scavenger's upload attempt terminated");
    }
}  //  end Scavenger
