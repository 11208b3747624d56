package com.syrerio.xtela.core.appsupport.util;

import com.syrerio.xtela.core.objectmodel.crawler.CrawlerStatistics;
import com.syrerio.xtela.core.objectmodel.eaa.EAAStatistics;
import com.syrerio.xtela.core.objectmodel.stm.StmStatistics;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.FileDesc;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * LogFileServer is a wrapper around LogFileAggregator.  It keeps a table of the active log files
 * for each application (QoSM, STI, WSI), appends records to them, and turns them into archive files
 * to give back a list of FileDesc objects for the archived content.  A main() will instantiate the
 * LogFileServer singleton.
 *
 * @see LogFileAggregator
 * @see LocalDomain
 */
public class LogFileServer
{
    private static Hashtable QoSM_activeTable;
    private static Hashtable STI_activeTable;
    private static Hashtable WSI_activeTable;

    private static Integer theInstanceLock = new Integer(0);
    private static LogFileServer theInstance = null;
    
    private static String crawlerDelimiter;
    private static String stmDelimiter = ",  ";
    public static boolean doQOSPersist = false;
    public static boolean doPNGGeneration = true;
    
    static
    {
        /*
        ** build the delimiter for crawler, then read the flags from the server properties file
        */
        ResourceBundle bundle = null;
        char [] delim = new char[2];
        delim[0] = ',';
        delim[1] = (char)21;
        crawlerDelimiter = new String(delim);
        
        try {
          bundle = ResourceBundle.getBundle("server", Locale.US);
    
          try {
            String val = bundle.getString("doQOS");
            if (val.equals("1")) {
                doQOSPersist = true;
            }
          } catch (MissingResourceException mre) {
            doQOSPersist = false;
          }
          try {
            String val = bundle.getString("doPNG");
            if (val.equals("0")) {
                doPNGGeneration = false;
            }
          } catch (MissingResourceException mre) {
            doPNGGeneration = true;
          }
        } catch (MissingResourceException mre) {
            doQOSPersist = false;
            doPNGGeneration = true;
        }
    }

    public static void main(String[] args)
    {
        instance(); 
    }

    private LogFileServer() 
    {
    }

    /**
     * This instance() routine is the one and only public way to gain access to
     * the file server.
     *
     * @return a LogFileServer instance
     */
    public static final LogFileServer instance()
    {
        if (theInstance == null) {
            theInstance = new LogFileServer();

            LogFileAggregator lfa = new LogFileAggregator();
            try {
	            QoSM_activeTable = lfa.getFileTable("QoSM", "log");
                STI_activeTable = lfa.getFileTable("STI", "log");
                WSI_activeTable = lfa.getFileTable("WSI", "log");
            } catch (IllegalArgumentException ila) {
                ila.printStackTrace();
            }
        }

        return theInstance;
    }

     /**
     * doFileWrite will pass the statistics records into a synchronized code block to then write to the application's current log file
     *
     * @param appType, the application name
     * @param taskID, taskID, as passed up to the server through Agent (this is the same identifier used by the AdminPanel)
     * @param data, the statistics records to write to the log file
     * @exception IOException thrown if unable to write data to file.
     *
     */ 
    public void doFileWrite (String appType, String taskID, Vector data) throws IOException
    {
        String key;

        if (appType.equals("QoSM")) 
        {
            boolean persisted = false;

            if (QoSM_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = QoSM_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key) 
                    {
                        if (key.equals(taskID)) {
                            persistFile (appType, QoSM_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistFile (appType, QoSM_activeTable, taskID, data);
                persisted = true;
            }
    
            // if we get here, it's definitely a new record 
            if (!persisted)
                persistFile (appType, QoSM_activeTable, taskID, data);

            return;
        }

        if (appType.equals("STI")) 
        {
            boolean persisted = false;

            if (STI_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = STI_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key)
                    {
                        if (key.equals(taskID)) {
                            persistFile (appType, STI_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistFile (appType, STI_activeTable, taskID, data);
                persisted = true;
            }

            // if we get here, it's definitely a new record 
            if (!persisted)
                persistFile (appType, STI_activeTable, taskID, data);

            return;
        }

        if (appType.equals("WSI")) 
        {
            boolean persisted = false;

            if (WSI_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = WSI_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key)
                    {
                        if (key.equals(taskID)) {
                            persistFile (appType, WSI_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistFile (appType, WSI_activeTable, taskID, data);
                persisted = true;
            }

            // if we get here, it's definitely a new record 
            if (!persisted)
                persistFile (appType, WSI_activeTable, taskID, data);

            return;
        }

        throw new IOException("Persist failed for " + taskID);
    }

    private FileOutputStream getFileOutputStream(String appType, Hashtable table, String taskID) throws IOException
    {
        String sep = File.separator;
        FileOutputStream out;

        String fname = (String)table.get(taskID);
        String path = LocalDomain.instance().getAppDirString(appType);
        File logsDir = new File(path + sep + "logs");
        path += sep + "logs" + sep + taskID + sep;

        File f = new File(path);
        if (!isWithinDirectory(logsDir, f))
            throw new IOException("Invalid task ID " + taskID);

        if (!f.isDirectory()) {
            if (!f.mkdirs())
                throw new IOException("Couldn't create the path " + path);
        }

        if (fname == null)
        {
            fname = new String (appType + System.currentTimeMillis()+".log");
            path += fname;
            out = new FileOutputStream (path); 
            table.put (taskID, path);
        } else {
            // the hashtable holds the full path of the file, so append to it
            out = new FileOutputStream (fname, true);
        }

        return out;
    }

    private static boolean isWithinDirectory(File base, File dir) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String dirPath = dir.getCanonicalPath();
        if (dirPath.equals(basePath))
            return true;
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return dirPath.startsWith(prefix);
    }

    private void persistFile(String appType, Hashtable table, String taskID, Vector data) throws IOException
    {
        FileOutputStream out = getFileOutputStream(appType, table, taskID);
        String s = null;

        for(int i = 0; i < data.size(); i++)
        {
        	if(appType.equals("QoSM"))
	        {
                EAAStatistics eaa = (EAAStatistics)data.elementAt(i);
                s = new String (
                                eaa.getRecordID() + " " +             // Record ID
                                eaa.getTaskInfoID() + " " +           // Task Info ID
                                eaa.getRequestIP() + " " +            // Request IP address
                                eaa.getUserName() + " " +             // User name 
                                eaa.getUserAuth() + " " +             // User auth info 
                                "["+DateUtility.convertDate(eaa.getDateStamp()) + " " + // date stamp
                                eaa.getGMTOffset() + "] " +        		// GMT offset
                                "\"" + eaa.getMethod() + " " +        // GET (or POST)
                                eaa.getURI() + " " +                  // URI
                                eaa.getProtocolVersion() + "\" " +    // HTTP protocol version
                                eaa.getStatusCode() + " " +           // HTTP response code
                                eaa.getContentLength() + " " +        // Content length
                                eaa.getServerIp() + " " +
                                "RTT=" + eaa.getRoundTripTime() +  // Round trip time 
                                "&ST=" + eaa.getServiceTime() +  // Service time 
                                "&PRT=" + eaa.getPageRenderTime() +  // Page render time 
                                "&TOP=" + eaa.getTimeOnPage() +  // Time on page 
                                (char) 0     
                              );  
	        }
	        if(appType.equals("STI"))
	        {
	        	StmStatistics stm = (StmStatistics)data.elementAt(i);
                s = new String (
                                stm.getRecordID() + " " +                   // Record ID
                                stm.getTaskInfoID() + " " +                 // Task Info ID
                                stm.getRequestIP() + " " +                  // Request IP address
                                stm.getUserName() + " " +                   // User name 
                                stm.getUserAuth() + " " +                   // User auth info 
                                "["+DateUtility.convertDate(stm.getDateStamp()) + " " + // date stamp
                                stm.getGMTOffset() + "] " +          		// GMT offset
                                "\"" + stm.getMethod() + " " +              // GET (or POST)
                                stm.getURI() + " " +                        // URI
                                stm.getProtocolVersion() + "\" " +          // HTTP protocol version
                                stm.getStatusCode() + " " +                 // HTTP response code
                                stm.getContentLength() + " " +              // Content length
                                stm.getSid() + " " +
                                "RTT=" + stm.getRoundTripTime() + 			// Round trip time 
                                "&ST=" + stm.getServiceTime() +             // Service time 
                                "&SSV=\"" + StringtoStringArray.stringArraytoString(stm.getStringNotFound(), stmDelimiter) + "\"" +
                                "&SSA=\"" + StringtoStringArray.stringArraytoString(stm.getStringFound(), stmDelimiter) +"\"" +
                                (char) 0                             
                              ); 
	        }
	        if(appType.equals("WSI"))
	        {
	        	CrawlerStatistics crawler = (CrawlerStatistics)data.elementAt(i);
                s = new String (    
                                crawler.getRecordID() + " " +                     //Record ID
                                crawler.getTaskInfoID() + " " +                   //Task Info ID
                                crawler.getRequestIP() + " " +                    //Request IP address
                                crawler.getUserName() + " " +                     //User name 
                                crawler.getUserAuth() + " " +                     //User auth info 
                                "["+DateUtility.convertDate(crawler.getDateStamp()) + " " + //date stamp
                                crawler.getGMTOffset() + "] " +          		    //GMT offset
                                "\"" + crawler.getMethod() + " " +                //GET (or POST)
                                crawler.getURI() + " " +                          //URI
                                crawler.getProtocolVersion() + "\" " +            //HTTP protocol version
                                crawler.getStatusCode() + " " +                   //HTTP response code
                                crawler.getContentLength() + " " +                //Content length
                                "AS=" + crawler.getAggregateSize() + "&" +        //Aggregate Size
                                "PN=" + crawler.getRequestPort() + "&" +          //Request Port Number
                                "RU=\"" + crawler.getReferringURL() + "\"" +      //Referring URL
                                "&SSV=\"" + StringtoStringArray.stringArraytoString(crawler.getStringNotFound(), crawlerDelimiter) + "\"" +
                                "&SSA=\"" + StringtoStringArray.stringArraytoString(crawler.getStringFound(), crawlerDelimiter) +"\"" +         
                                (char) 0                            
                              );
	        } 
			out.write(s.getBytes());
			out.flush();
        }
		out.close(); 
	}

    /**
     * doDataPersist writes the incoming data stream to the log file.  If the records ID is not a currently held
     * key in our FileTable, then a new file is opened and a single record persisted.  Else, if it's there, we
     * synchronize (on the key object) and write to end of file.
     *
     * @param appType, the application name
     * @param taskID, the ID of the distributed task
     * @param data, the data to write to the log file
     * @exception IOException thrown if unable to write data to file.
     *
     */ 
    public void doDataPersist (String appType, String taskID, String data) throws IOException
    {
        String key;

        if (appType.equals("QoSM")) 
        {
            boolean persisted = false;

            if (QoSM_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = QoSM_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key) 
                    {
                        if (key.equals(taskID)) {
                            persistDataToLog(appType, QoSM_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistDataToLog(appType, QoSM_activeTable, taskID, data);
                persisted = true;
            }
    
            // if we get here, it's definitely a new record 
            if (!persisted)
                persistDataToLog (appType, QoSM_activeTable, taskID, data);

            return;
        }

        if (appType.equals("STI")) 
        {
            boolean persisted = false;

            if (STI_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = STI_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key) 
                    {
                        if (key.equals(taskID)) {
                            persistDataToLog(appType, STI_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistDataToLog(appType, STI_activeTable, taskID, data);
                persisted = true;
            }
    
            // if we get here, it's definitely a new record 
            if (!persisted)
                persistDataToLog (appType, STI_activeTable, taskID, data);

            return;
        }

        if (appType.equals("WSI")) 
        {
            boolean persisted = false;

            if (WSI_activeTable.containsKey(taskID)) {
                for (Enumeration enumeration = WSI_activeTable.keys(); enumeration.hasMoreElements(); ) 
                {
                    key = (String)enumeration.nextElement();
                    synchronized(key) 
                    {
                        if (key.equals(taskID)) {
                            persistDataToLog(appType, WSI_activeTable, taskID, data);
                            persisted = true;
                            break;
                        }
                    }
                }
            } else {
                persistDataToLog(appType, WSI_activeTable, taskID, data);
                persisted = true;
            }
    
            // if we get here, it's definitely a new record 
            if (!persisted)
                persistDataToLog (appType, WSI_activeTable, taskID, data);

            return;
        }


        throw new IOException("Persist failed for " + taskID);
    }

    private void persistDataToLog(String appType, Hashtable table, String taskID, String data) throws IOException
    {
        FileOutputStream out = getFileOutputStream (appType, table, taskID);
        out.write (data.getBytes());
        out.flush();
        out.close();
    }

    /**
     * getFDList returns a reference to a list of FileDesc objects relating to existing archived files of the
     * application type indicated in the passed string parameter
     *
     * @param appType, the application name
     * @param extension, the extension of the archive files
     * @return a Vector of archive file descriptors for archive files
     *
     */ 
    public Vector getFDList(String appType, String extension)
    {
        if (appType.equals("QoSM")) 
        {
            LogFileAggregator lfa = new LogFileAggregator();
            try {
                QoSM_activeTable = lfa.getFileTable("QoSM", "log");
                lfa = null;
            } catch (IllegalArgumentException ila) {
                ila.printStackTrace();
            }
            CreateArc(QoSM_activeTable, extension);
        }

        if (appType.equals("STI")) 
        {
            LogFileAggregator lfa = new LogFileAggregator();
            try {
                STI_activeTable = lfa.getFileTable("STI", "log");
            } catch (IllegalArgumentException ila) {
                ila.printStackTrace();
            }
            CreateArc(STI_activeTable, extension);
        }
        if (appType.equals("WSI")) 
        {
            LogFileAggregator lfa = new LogFileAggregator();
            try {
                WSI_activeTable = lfa.getFileTable("WSI", "log");
            } catch (IllegalArgumentException ila) {
                ila.printStackTrace();
            }
            CreateArc(WSI_activeTable, extension);
        }

        return CreateFDVector(appType, extension);
    }

    /*
    ** Renames the non-empty active log files to the given extension and drops them from the active table.
    */
    private void CreateArc(Hashtable active, String extension)
    {
        Object key;

        for (Enumeration enumeration = active.keys(); enumeration.hasMoreElements(); ) 
        {
            key = enumeration.nextElement();
            synchronized(key)
            {
                File f = new File ((String)active.get(key));
                
                // skip the empty files that have not had records appended to them
                // since the prev snapshot.
                if (f.length() == 0) { 
                    continue;
                }

                String fn = f.toString(); 
                
                int index = 0;
                
                if ((index = fn.indexOf(".log")) != -1) {
                    fn = fn.substring(0,index);
                    fn += "." + extension;
                }
                
                if (!f.renameTo(new File(fn))) {
                    System.err.println ("LogFileServer: Could not rename " + f.toString() + " as archive file");
                }

                active.remove(key);
            }
        }
     }
    
    private Vector CreateFDVector(String app, String extension)
    {
        Vector vec = null;
        Vector retVec = new Vector();
        try {
            LogFileAggregator agg = new LogFileAggregator();
            vec = agg.getFileVector(app, extension); 
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            return vec;
        }
       
        int size = vec.size();
        retVec.ensureCapacity(size);
        File f;

        for (int i=0; i < size; i++)
        {
            f = new File((String)vec.elementAt(i));
            if (f.isFile()) {
                retVec.addElement (new FileDesc(f.toString(),f.lastModified(),f.length()) );
            }
        }

        return retVec;
    }
    
    private static void TRACE(String str) 
    { 
        System.out.println("TRACE: " + str); 
        System.out.flush(); 
    }
}
