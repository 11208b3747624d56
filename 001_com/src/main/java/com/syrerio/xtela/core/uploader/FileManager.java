/*
 * Process-wide registry of upload files kept on disk in a services directory under the xs.user.dir
 * system property, with one subdirectory per service name. Files are named
 * Temp-<millis>-<BosID>.bin, and the BosID parsed back out of the name ties a file to its
 * BatchOutputStream. Static tables record each file's status (BUSY while a stream may still
 * append, READY once offered for upload) and stale flag (1 for files found at startup, 0 for files
 * made in this run); filesVector is the list that every lookup scans and the lock held for
 * updates. The singleton constructor rebuilds these tables from disk, and files found there start
 * READY and stale, so they are offered for upload but never appended to.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileManager {

  private static TraceService traceService = null;
  static {
     traceService =
       UploaderTraceService.getTraceService("FileManager");
  }

  private static FileManager theFileManager = null;
  /**
   * File name to File; getServiceName relies on it.
   */
  static Hashtable filesKnown;
  /**
   * Service directory name to its File.
   */
  static Hashtable dirsKnown;
  /**
   * File to stale flag: 1 for files found at startup, 0 for files created in this run.
   */
  static Hashtable stale;
  /**
   * File to BUSY or READY; BatchOutputStream also writes READY into it directly.
   */
  static Hashtable status;
  static java.util.Vector filesVector;

  public static final int BUSY = 0;
  public static final int READY = 1;
  public static final int SIZE = 1024*10;
  public static final String SERVICES_DIR = "services";


  /**
   * Created lazily under the class lock; if construction throws, the error is logged, null is
   * returned and the next call tries again.
   */
  public static synchronized FileManager getFileManager() {
    if (theFileManager == null) {
      try {
        theFileManager = new FileManager();
      } catch (Exception se) {
        traceService.log(
          2,
          2,
          "Exception inside FileManager() ");
        se.printStackTrace();
      }
    }
    return theFileManager;
  }

  /**
  * Constructor that initializes internal Hashtables
  * from the upload files found in the service
  * directories below the services directory
  * */

  private FileManager() {

    traceService.log(
      4,
      1,
      "Constructing new FileManager instance");

    filesKnown = new Hashtable();
    dirsKnown = new Hashtable();
    status = new Hashtable();
    stale = new Hashtable();
    filesVector = new java.util.Vector();

    // When the property is absent, string concatenation renders null as "null", so the path below
    // becomes the relative directory null/services.
    String basePath = System.getProperty("xs.user.dir");


    if (basePath == null || basePath.equals("null")) {
      traceService.log(
        2,
        2,
        "System property xs.user.dir not found ");
    }

    basePath += File.separator+FileManager.SERVICES_DIR;

	File fileDir = new File(basePath);

	if (! fileDir.exists()) {
      if (! fileDir.mkdirs()) {
        traceService.log(
          2,
          2,
          "Unable to create services dir for uploader cache");
      }
	}

    traceService.log(
      4,
      1,
      new StringBuffer("basePath  -> ").append(basePath).toString());

    File baseDir = new File(basePath);

    File currDir, currFile;
    String currPath;
    String[] sList, fList;

    sList = baseDir.list();
    // Scans two levels: each subdirectory is a service, and each file in it with an upload-format
    // name is registered as READY and stale.
    if (sList.length > 0) {
        for (int i = 0; i < sList.length; i++) {
            currPath = baseDir.getPath()+File.separator+sList[i];
            currDir =  new File(currPath);
            if (currDir.isDirectory()) {
               dirsKnown.put(currDir.getName(), currDir);
               fList = currDir.list();
                if (fList.length > 0) {
                    for (int j = 0; j < fList.length; j++) {
                        currPath = currDir.getPath()+File.separator+fList[j];
                        currFile = new File(currPath);
                        if (currFile.isFile()) {

                            if (inUploadFormat(currFile.getName())) {
                                filesKnown.put(currFile.getName(), currFile);
                                filesVector.addElement(currFile);
                                status.put(currFile, new Integer(READY));
                                stale.put(currFile, new Integer(1));
                            }
                        }
                    }
                }
            }
        }
		traceService.log(
		  4,
		  1,
		  "Finished populating FileManager data structures");
    }
  }

  /**
   * Returns the file for the given BosID, creating the
   * service directory and registering a new file
   * if no eligible file exists yet
   *
   * */

  public File createFile(String serviceName, String BosID) throws IOException {
    String basePath = System.getProperty("xs.user.dir");
    File currFile;
    File serviceDir;

    basePath  +=  File.separator+ FileManager.SERVICES_DIR;
    serviceDir = new File(basePath);

    String serviceList[] = serviceDir.list();

    boolean serviceDirPresent = false;

    // Linear search of the services directory listing for the service name; if it is absent, the
    // directory is created and registered.
    for (int i = 0; i < serviceList.length; i++)
    {
        if (serviceName.equals(serviceList[i])) {
            traceService.log(
              4,
              1,
              "serviceDir exists already");
            serviceDirPresent = true;
            break;
        }
    }
    if (serviceDirPresent == false) {
        File newServiceDir = new File(serviceDir, serviceName);
        newServiceDir.mkdirs();
        dirsKnown.put(newServiceDir.getName(), newServiceDir);
        currFile = null;
        traceService.log(
          4,
          1,
          "serviceDir created afresh");
    }
    currFile = null;

	synchronized (filesVector) {
    	// An open BUSY, non-stale file for this stream is reused rather than creating a second
    	// one.
    	if (this.isFound(BosID)) {
		  currFile = this.getFileWithID(BosID);
		}
    }
    if (currFile == null) {
	    String currName = generateFileName(BosID);
		//  adding separator to dirName
	    currFile = new File(serviceDir.getPath() + File.separator + serviceName, currName);
		traceService.log(4,
			1,
			new StringBuffer ("File does not exist - " +
			"creating NEW file named   -> ").
			append(currFile.getName()).toString()
        );

        synchronized (filesVector) {
		  filesKnown.put(currFile.getName(), currFile);
		  filesVector.addElement(currFile);
		  // BUSY and stale 0 are exactly what isFound and getFileWithID match, so later flushes of
		  // the same stream find this file.
		  status.put(currFile, new Integer(BUSY));
		  stale.put(currFile, new Integer(0));
        }
    }
    return currFile;
  }

  /**
  * Returns File object identified by filename passed
  *
  * @param fileName file name passed as parameter
  * */

  public File getFile(String fileName) {

     File currFile = null;
     synchronized (filesVector) {
     	Enumeration e = filesVector.elements();

     	while (e.hasMoreElements()) {
       		currFile = (File)e.nextElement();

			// If nothing matches, currFile ends as the last element, so the name is rechecked
			// after the loop; an empty vector leaves it null.
			if (fileName.equals(currFile.getName())) {
				break;
			}
     	}
     }

	 if ((currFile != null) && (fileName.equals(currFile.getName())) ) {
	   return currFile;
     }
     return null;
  }


  /**
  * Returns File object identified by BosID
  * Returns null if file does not exist
  *
  * @param BosID BatchOutputStream ID
  * */
  public File getFileWithID(String BosID) {
    File currFile = null;
    String currID;
    int currStatus;
    int currStale;
    synchronized (filesVector) {
    	Enumeration e = filesVector.elements();
    	while (e.hasMoreElements()) {
      		currFile = (File)e.nextElement();
      		currID = getID(currFile.getName());
      		// Relies on every file in filesVector also having entries in status and stale, which
      		// each method that adds a file keeps.
      		currStatus = ((Integer)status.get(currFile)).intValue();
      		currStale = ((Integer)stale.get(currFile)).intValue();

			// All three must hold: matching id, created in this run and still BUSY; READY and
			// startup files are never returned.
			if (currID.equals(BosID) && (currStale == 0) && (currStatus == BUSY)) {
				return currFile;
			}
    	}
    }
    return null;
  }

  public boolean isFound(String BosID) {
	File currFile = null;
	String currID;
	int currStatus;
	int currStale;
	boolean isFound = false;
	synchronized (filesVector) {
    	Enumeration e = filesVector.elements();
    	while (e.hasMoreElements()) {
      		currFile =(File)e.nextElement();
      		currID = getID(currFile.getName());
      		currStatus = ((Integer)status.get(currFile)).intValue();
      		currStale = ((Integer)stale.get(currFile)).intValue();
			// Same test as getFileWithID, so isFound is true exactly when getFileWithID would
			// return a file.
			if (currID.equals(BosID) && currStale == 0 && currStatus == BUSY) {
				isFound = true;
				break;
			}
		}
    }
    return isFound;
  }

  public String getServiceName(String fileName) {
    File currServiceDir = (File)filesKnown.get(fileName);
	// The value in filesKnown is the file itself, so its parent is the service directory; for
	// .../services/p1/Temp-1-x.bin the result is "p1". An unknown name throws
	// NullPointerException.
	String currServiceName = currServiceDir.getParent();
    currServiceDir = new File(currServiceName);
    traceService.log(4,1, new StringBuffer("Service to invoke on the file to be uploaded is ").append(currServiceDir.getName()).toString());
    return currServiceDir.getName();


  }

  public String generateFileName(String BosID){
	StringBuffer name = new StringBuffer("Temp-");
    // For BosID "abc" this gives Temp-<current millis>-abc.bin, the format inUploadFormat accepts.
    name.append(System.currentTimeMillis()).append("-").append(BosID).append(".bin");

	return new String(name);
  }

  public String getID(String fileName) {
	// Keeps only the text after the last '-', then cuts it at the last '.': Temp-123-abc.bin gives
	// "abc.bin" and then "abc". A name without '.' or longer than SIZE makes getChars throw.
	StringTokenizer st = new StringTokenizer(fileName, "-");
	String restString = " ";
    while (st.hasMoreTokens()) {
		restString = st.nextToken();
    }

	int cnt = restString.length();
    int cnt2 = restString.lastIndexOf(".");
	char chArray[];
	chArray = new char[SIZE];
	restString.getChars(0, cnt2, chArray, 0);
	// trim also strips the unused NUL characters that pad the fixed-size array.
	return new String(chArray).trim();
  }

  /**
  *
  * Returns an Enumeration of all
  * File objects that are candidates
  * for being uploaded to server (i.e. Scavengees)
  *
  * */

  public Enumeration getAllScavengees() {
    java.util.Vector allScavengees = new java.util.Vector();

    File currFile;
    synchronized (filesVector) {
    Enumeration e = filesVector.elements();
    while (e.hasMoreElements()) {
      currFile = (File)e.nextElement();
      // Only READY files are candidates; BUSY files may still receive appends.
      if (((Integer)status.get(currFile)).intValue() == READY) {
        allScavengees.addElement(currFile);
      }
    }
    }
    // Returns an Enumeration over a separate snapshot, so callers iterate without holding the
    // filesVector lock.
    return allScavengees.elements();
  }


  /**
   * Removes file name as specified by
   * parameter passed in. Also removes the file name
   *  from the data structures
   *
   *  @param fileName name of the file name to be removed
   *
   */

  public boolean rmFile(String fileName) {
     File currFile = null;
     // This local shadows the status table, hence this.status in the removal below.
     boolean status = false;
     synchronized (filesVector) {
        Enumeration e = filesVector.elements();

        while (e.hasMoreElements()) {
            currFile = (File)e.nextElement();
            if (currFile.getName().equals(fileName)) {
                status = true;
                break;
            }
         }
     }
     if (status == true) {
         traceService.log(4,1, new StringBuffer("rmFile found flag is ").append(status).toString() );
         String path = currFile.getPath();

		 synchronized (filesVector) {
     		// The entry leaves all four tables before the disk delete, so a failed delete still
     		// unregisters the file.
     		filesVector.removeElement(currFile);
         	filesKnown.remove(currFile.getName());
         	this.status.remove(currFile);
         	stale.remove(currFile);
		 }
		 // The result becomes the delete outcome: false means either no registered file had that
		 // name or the delete failed.
		 status = currFile.delete();

         traceService.log(4,1, new StringBuffer("Deletion status of file uploaded  is ").append(status).toString() );
     }
     return status;
  }

  public boolean rmDir(String dirName) {
    boolean dirRemove = false;
    File currDir = (File)dirsKnown.get(dirName);
    // An unregistered directory name throws NullPointerException; the directory is deleted only if
    // it is empty on disk.
    String list[] = currDir.list();

    if (list.length > 0) {
        traceService.log(4,1, "Directory to be deleted not empty");
    } else {
        currDir.delete();
        dirsKnown.remove(currDir.getName());
        dirRemove = true;
    }
    return dirRemove;
  }

  public boolean rmDirForce(String dirName) {
    boolean deleted = false;
    if (! deleted) {
        File currDir = (File)dirsKnown.get(dirName);
        String list[] = currDir.list();
        if (list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                // Only registered files are removed; any other file left in the directory makes
                // rmDir refuse.
                if (getFile(list[i]) != null && (getFile(list[i])).isFile()) {
                    rmFile(list[i]);
                }
            }
        }
        rmDir(dirName);
        deleted = true;
    }
    return deleted;
  }


  //  checks that an upload file name has the expected format
  //  file format -  Temp-<epoch time>-<BosID>.bin

  private static boolean inUploadFormat(String fileName) {
	boolean isInCorrectFormat = false;
	try {
		// Searches for the second '-' from index 5, just past "Temp-"; names shorter than that
		// also yield -1.
		int firstIndex = fileName.indexOf("-", 5);
		if (firstIndex == -1) {
			return false;
		} else {
			if (fileName.startsWith("Temp-") && (fileName.endsWith(".bin"))) {
				// For Temp-123-abc.bin this parses "123"; the instanceof test is true whenever
				// parsing succeeds, so acceptance rests on the text being a valid long, and
				// non-numeric text is rejected through NumberFormatException.
				if ( (new Long(fileName.substring(5,firstIndex)) instanceof Long) == true) {
					isInCorrectFormat = true;
				}
			} else {
				return false;
			}

		}

	}
    catch  (NumberFormatException e) {
        return false;
    }
    catch (IndexOutOfBoundsException iobe) {
        return false;
    }

	return isInCorrectFormat;
  }
}
