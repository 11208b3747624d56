/*
 * Buffers bytes written by a producer in a BufferObject and, on flush, appends the completed
 * records to a per-stream file kept by the FileManager singleton, then hands that file to the
 * UploadController. Each instance takes a fresh UUID that keys its buffer, its file name and the
 * static bosInstanceTable. The constructor starts a LocalFlushTimer thread that periodically calls
 * flush(true), which persists to disk without uploading. flush counts the files it opens against a
 * throttle read from the uploader resource bundle and waits on this object once the limit is
 * reached; decrementFlushCount lowers the count.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.CommonUUID;
import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BatchOutputStream extends OutputStream {

	private static TraceService traceService = null;

    static {
       traceService =
         UploaderTraceService.getTraceService("BatchOutputStream");
       // Assigned here although declared further down; this is legal because that later
       // declaration has no initializer to overwrite it.
       bosInstanceTable = new Hashtable();
    }

    /**
     * 102,400 bytes, used as the initial capacity of each BufferObject's byte stream.
     */
    public static final int SIZE = 1024*100;
	public static final int DEFAULT_THROTTLE = 5;
	/**
	 * 120 minutes expressed as 7,200,000 milliseconds.
	 */
	public static final long DEFAULT_LOCAL_FLUSH_INTERVAL = 120*60*1000;  //  milli seconds
	static Hashtable bosInstanceTable;

    String parserService;
    BufferObject bufObj;
    String streamID;
    boolean flushAction = true;
    Integer flushCount;
    int throttle;
    LocalFlushTimer timer;
    long flushInterval;
	private FileManager fmgr;

    public BatchOutputStream(String parserService) throws IOException {
        this(parserService, false);
    }

    public BatchOutputStream(String parserService, boolean append)
      throws IOException {

        streamID = CommonUUID.newUUID();
        bufObj = new BufferObject(parserService, streamID);
        this.parserService = parserService;
        flushCount = new Integer(0);

		fmgr = FileManager.getFileManager();

	 	try {
       		String throttleInitVal = ResourceBundle.getBundle(
	       		"uploader").getString("throttle");
       		// Only a missing bundle or key falls back to the default; a non-numeric value throws
       		// NumberFormatException out of the constructor.
       		throttle = new Integer(throttleInitVal).intValue();
    	} catch (MissingResourceException mre) {
	   		traceService.log(
				4,
				1,
				"Missing uploader.properties- using default throttle ");
       		throttle = DEFAULT_THROTTLE;
		}
		try {
       		String flushIntervalInitVal = ResourceBundle.getBundle(
	       		"uploader").getString("localflush.interval");

       		// The property is read in minutes, so a value of "30" becomes 1,800,000 ms.
       		flushInterval = new Long(flushIntervalInitVal).longValue();
			//  convert from min to millisecs
			flushInterval = flushInterval * 60 * 1000;
		} catch (MissingResourceException mre) {
        	flushInterval = DEFAULT_LOCAL_FLUSH_INTERVAL;
        	traceService.log(
	   			2,
	   			2,
	            "File uploader.properties missing ");

        	traceService.log(
	   			4,
	   			1,
	            "Using default localflush.interval");
		}
		// The timer thread starts at once and first calls flush(true) after flushInterval has
		// elapsed.
		timer = new LocalFlushTimer(flushInterval, this);
		timer.start();
        bosInstanceTable.put(streamID, this);

    	traceService.log(3,
       	3,
       	new StringBuffer("Adding ").append(streamID).
	   		append("to bosInstanceTable").toString() );
    }

    public String getID() {
        return streamID;
    }


    public void markRecord() throws IOException {
        traceService.log(3, 3, "Marking record");
        synchronized (bufObj) {
            // Zero means every byte written so far ends a complete record, so the next flushToDisk
            // persists the whole buffer and carries nothing over; locking bufObj matches
            // BufferObject's synchronized methods so the mark cannot land mid-flush.
            bufObj.bytesSinceLastMarkRecord  = 0;
        }
    }

    public void write(int c) throws IOException {
        try {
            // InterruptedException is caught and printed, not rethrown; IOException propagates to
            // the caller.
            bufObj.write(c);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
    public void write(byte[] b) throws IOException {
        try {
            bufObj.write(b);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public void write(byte[] b, int off, int len) throws IOException {
        try {
            bufObj.write(b, off, len);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public void flush() throws IOException {
       	// Between resetFlushAction and setFlushAction plain flush() calls are ignored;
       	// flush(boolean) is not affected.
       	if (flushAction) {
           	flush(false);
       	}
	}

    public synchronized void flush(boolean skipUpload) throws IOException {
		// Throttling applies only when no BUSY, non-stale file exists for this stream and
		// unpersisted bytes are waiting, i.e. when this flush will open a new file. With throttle
		// 5 and a count of 5, the loop waits until notified and the count drops below 5.
		if (!fmgr.isFound(streamID) && bufObj.dirtyData) {
			//  file does not exist-- need to create one
			//  check for throttling

            while (getFlushCount() >= throttle) {
        		try {
			 		traceService.log(4,
				     	1,
				     	"BatchOutputStream.wait throttle reached");
		 			// Legal because the method is synchronized on this; the monitor is released
		 			// while waiting.
		 			wait();
        		} catch (InterruptedException ie) {
            		ie.printStackTrace();
			 		traceService.log(4, 1,
				   		"InterruptedException in flush- bos.wait()");
        		}
			}
			incrementFlushCount();
		}
        UploadController uploader;
        File candidate = null;

        synchronized (flushCount) {
            // Appends complete records to this stream's file, creating and registering it as BUSY
            // if none is open.
            bufObj.flushToDisk();

                if (! skipUpload) {
	                traceService.log(4,
                    	1,
                    	"Instantiating uploader to send data to server");
                    uploader = UploadController.getUploadController();

                    // Get the actual File and mark BUSY
                    traceService.log(4,
               	    	1,
                   		"BatchOutputStream invoking FileManager.getFileManager");

                    // Returns only a BUSY, non-stale file for this stream, which is the one just
                    // written.
                    candidate =(FileManager.
                      getFileManager().getFileWithID(this.streamID));

                    if (candidate != null) {
                        traceService.log(4,
                            1,
                            new StringBuffer(
                            "File retrieved - candidate for " +
                            "upload [getFileWithID] is").
                            append(candidate.getName()).toString() );

                        // READY makes the file visible to getAllScavengees and hides it from
                        // isFound and getFileWithID, so the next dirty flush starts a new file and
                        // counts against the throttle again.
                        FileManager.status.put(candidate, new Integer (FileManager.READY));
                        uploader.notify(candidate, parserService, true);
                    } else {  //  candidate == null

                   	    traceService.log(4,
                       	    1,
                        	"File to upload was null in BatchOutputStream");
                    }
                }
        }  //  end sync block
    }

	public Timer getLocalFlushTimer(){
		return timer;
	}

    public void close() throws IOException {
    	traceService.log(4,
       		1,
       		"BatchOutputStream.close invoked");
		this.bosInstanceTable.remove(streamID);
      	  	// The buffer's byte stream becomes null, so nothing may be written or flushed with
      	  	// pending data after close.
      	  	bufObj.close();
    }

    public void resetFlushAction() {
        flushAction = false;
    }

    public void setFlushAction() {
        flushAction = true;
    }

    public synchronized int incrementFlushCount() {
        int i = flushCount.intValue();
        i++;
        // Integer is immutable, so a new object replaces the old one on every change.
        this.flushCount = new Integer(i);

		traceService.log(4, 1,
			new StringBuffer(" Incrementing flushCount to ").append(
			flushCount).append( " for BOSID ").append(
			streamID).toString() );

		return flushCount;
    }

    public synchronized int decrementFlushCount() {
        int i = flushCount.intValue();
        i--;
        this.flushCount = new Integer(i);
		traceService.log(4, 1,
			new StringBuffer(" Decrementing flushCount to ").append(
			flushCount).append( " for BOSID ").append(
			streamID).toString() );

		return flushCount;

    }

    public synchronized int getFlushCount() {
        return this.flushCount.intValue();
    }

}
