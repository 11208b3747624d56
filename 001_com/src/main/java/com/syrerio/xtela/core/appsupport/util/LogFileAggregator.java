package com.syrerio.xtela.core.appsupport.util;

import com.syrerio.xtela.core.security.LocalDomain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * LogFileAggregator will get a list of log files by application pathname indicated.  
 * If multiple files are found, they will be aggregated into one file for the particular directory.  
 * Upon successful aggregation, log files will be deleted with the exception of the file created
 * by this program.<BR><BR>
 *
 * @see LocalDomain
 */
public class LogFileAggregator 
{
    private static final String sep = File.separator;
    private String appType;

    /**
     * One buffer of this size is allocated for each copied file.
     */
    public static final int BUF_SIZE = 4096; // 1024 * 4, blocks of 4k

    /**
     *
     * getFileVector will return a vector populated with a list of files as indicated by the pathway 
     * string.
     *
     * @param String appType, the application type.  Supported options are STI, WSI, QoSM
     * @param String extension, the extension of the log file.  It must not equal ".log"
     * @return a vector of strings which are the filenames (including pathway) to each file.  If no files found, valid return.
     *
     */
    public Vector getFileVector(String appType, String extension)
        throws IllegalArgumentException
    {
        // if this ever changes, we can probably use an array of strings containing acceptable app types instead
        if (!"STI".equals(appType) && !"WSI".equals(appType) && !"QoSM".equals(appType))
            throw new IllegalArgumentException(appType + " application type is not supported");

        // ensure we have no extension leading '.'
        if (extension.startsWith("."))
            extension = extension.substring(1);

        // Also set before the reserved-extension check, so a rejected call still changes it. A
        // leading dot is already stripped, so ".log" is rejected as well.
        this.appType = appType;
        // must be any other extension than "log" -- it's reserved
        if (extension.equals("log"))
            throw new IllegalArgumentException(extension + " is reserved. Choose another extension");

        // get the path from the right setting of LocalDomain for the proper application
        String rootPath = LocalDomain.instance().getAppDirString(appType) + sep + "logs" + sep;
        File f = new File(rootPath);
        Vector vec = new Vector();

        // A missing logs directory yields an empty result rather than an exception.
        if (!f.isDirectory())
            return vec;

        String[] files = f.list();
        if (files == null)
            return vec;

        // browse the list we got back from f.list(), which should be a list of the 
        // existing subdirectories under the equivalent of <app_root>/logs
        for (int i=0; i < files.length; i++)
        {
            // The parsed value is discarded; only the name's form matters. "123" passes, while
            // "old" or a name too long to fit in a long is skipped.
            try {
                // we're going to convert the name of the indexed file to a long;
                // if it throws an exception, it's not a valid log directory name
                // so we'll skip it since we expect the names of the log file paths 
                // to be numeric
                new Long(files[i]);
            } catch (NumberFormatException nfe) {
                continue;
            }

            // now that's verified, we'll keep digging
            String filepath = rootPath;
            filepath += files[i] + sep;
            // get the files with the requested extension in this particular directory
            String [] fileNames = getFileList(filepath,extension);
            // A numeric entry that is not a directory returns what has been collected so far, and
            // later entries are not examined.
            if (fileNames == null)
                return vec;

            // add the full filenames (with path) to the vector
            for (int j = 0; j < fileNames.length; j++) 
                vec.addElement((filepath + fileNames[j]));
        }
        
        return vec;
    }

    /**
     *
     * getFileTable will return a hashtable populated with a list of key:filename pairs as indicated by the pathway 
     * string.  The key will be the name of the numeric log subdirectory, the value the filename including its path.
     * If there were multiple files to be aggregated, they will be aggregated and <I>a new file</I> will be created.
     * All previous files who were aggregated will be deleted.
     *
     * @param String appType, the application type.  Supported options are STI, WSI, QoSM
     * @param String extension, the extension of the log file.  Supported options are log, arc
     * @return a hashtable of strings which are the filenames (including pathway) to each file.  If no files are found, 
     *         a valid, but empty hashtable is passed back.
     *
     */
    public Hashtable getFileTable(String appType, String extension)
        throws IllegalArgumentException
    {
        // if this ever changes, we can probably use an array of strings containing acceptable app types instead
        if (!"STI".equals(appType) && !"WSI".equals(appType) && !"QoSM".equals(appType))
            throw new IllegalArgumentException(appType + " application type is not supported");

        // getAggregatedFile reads this field to name the output, so it must be set before the
        // loop.
        this.appType = appType;
        // only the "log" and "arc" extensions are supported
        if (!extension.equals("log") && !extension.equals("arc"))
            throw new IllegalArgumentException(extension + " extension is not supported");

        // get the path from the right setting of LocalDomain for the proper application
        String rootPath = LocalDomain.instance().getAppDirString(appType) + sep + "logs" + sep;
        File f = new File(rootPath);
        Hashtable table = new Hashtable();

        if (!f.isDirectory())
            return table;

        String[] files = f.list();
        // if the returned list of directories is null, return -- don't create an "arc" file
        if (files == null)
            return table;

        // browse the list we got back from f.list(), which should be a list of the 
        // existing subdirectories under the equivalent of <app_root>/logs
        for (int i=0; i < files.length; i++)
        {
            // Same numeric check as in getFileVector: "123" passes, while non-numeric names or
            // ones out of long range are skipped.
            try {
                // we're going to convert the name of the indexed file to a long;
                // if it throws an exception, it's not a valid log directory name
                // so we'll skip it since we expect the names of the log file paths 
                // to be numeric
                new Long(files[i]);
            } catch (NumberFormatException nfe) {
                continue;
            }

            // now that's verified, we'll keep digging
            String filepath = rootPath;
            filepath += files[i] + sep;
            // get aggregated file for this particular directory
            String filename = getAggregatedFile(filepath, extension);
            if (filename != null) {
                // The key is the directory name as written, so "007" and "7" would be separate
                // keys.
                String key = files[i];
                table.put(key, (filepath + filename));
            }
        }
        
        return table;
    }

    /**
     *
     * getFileList returns a list of files with extension matching that requested.  The method
     * will be called on behalf of threads who are either performing data dumps to the file system
     * or those who will read for the server push.
     *
     * @param String filepath, the directory in question
     * @return a String array of filenames found in that directory
     */
    String [] getFileList (String filepath, String extension)
    {
        final String ext = extension;
        File f = new File(filepath);
      
        if (!f.isDirectory())
            return null;

        String files[] = f.list( new FilenameFilter()
            {
                public boolean accept(File f, String s)
                {
                    // The match is a case-sensitive suffix test: "a.arc" passes, "a.ARC" does not.
                    return (s.endsWith("." + ext)); 
                }
            } );
        
        return files; 
    }

     /**
     *
     * getAggregatedFile will take in input a directory that may hold multiple files.  If there are multiple
     * files, it will perform an aggregation of files and they will be written to another file.  The original files
     * will be deleted.
     *
     * @param String filepath, the name of the directory that may hold the files
     * @param String extension, the extension of the log file.
     * @return a string of filename found in that directory
     *
     */
    private String getAggregatedFile(String filepath, String extension)
    {
        // The listing is taken before the output file is created, so the output is never read into
        // itself or deleted below.
        String [] files = getFileList(filepath,extension);
        // Zero files gives null, so getFileTable adds no entry; a single file is returned as is
        // and no new file is made.
        if (files == null || files.length == 0) 
            return null;
        else if (files.length == 1)
            return files[0];
        
        // The aggregate keeps the requested extension, so later calls list it again and merge it
        // with newer files; it is named from the app type and the clock, e.g. "STI12345.arc".
        String fname = new String(appType + System.currentTimeMillis() + "." + extension);
        String fullName = filepath+fname;
    
        // The first open truncates any existing file of that name; it is then reopened in append
        // mode for the copies.
        try {
            // when opening the first output file stream, we don't append to end of file
            FileOutputStream out = new FileOutputStream (fullName);
            out.close();
            // re-open to ensure we append
            out = new FileOutputStream(fullName,true);
            int numRead = 0;
    
            // Each source is deleted right after it is copied. If an IOException occurs, null is
            // returned and sources copied so far are already gone.
            for (int i=0; i < files.length; i++) {
              File old = new File (filepath+files[i]);
              FileInputStream in = new FileInputStream (old);
              byte [] buf = new byte[BUF_SIZE];
              // The loop stops when read returns -1 at end of file.
              while ((numRead = in.read(buf)) > 0) {
                out.write (buf,0,numRead);
                out.flush();
              }

              in.close();  
              // let's go ahead and delete the originals...
              old.delete();
            }

            out.close();
            return fname;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }

    private static void TRACE(String str) 
    { 
        System.out.println("TRACE: " + str); 
        System.out.flush(); 
    }
}
