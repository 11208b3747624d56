/*
 * Holds one BatchOutputStream's bytes in memory and tracks how many were written in total and
 * since the last record mark. flushToDisk splits the buffer at that mark: bytes before it are
 * complete records and are appended to the stream's file, which it finds or creates through
 * FileManager, while bytes after it stay in the buffer for the next flush. The write methods and
 * flushToDisk synchronize on this object, which is also the lock BatchOutputStream.markRecord
 * takes before resetting the mark counter.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BufferObject {

	private static TraceService traceService = null;
    static {
       traceService = UploaderTraceService.getTraceService("BufferObject");
    }

    public static final int BUF_SIZE = BatchOutputStream.SIZE;
    public ByteArrayOutputStream byteStream = new ByteArrayOutputStream(BUF_SIZE);
    boolean flushNow;
    /**
     * Length of the trailing incomplete record, i.e. bytes written after the last markRecord.
     */
    long bytesSinceLastMarkRecord = 0;
    /**
     * Bytes currently held in byteStream; after a flush it equals the carried tail length.
     */
    long bytesWritten = 0;
    /**
     * True while byteStream holds bytes not yet on disk; BatchOutputStream reads it to decide
     * whether a flush needs a throttle slot.
     */
    boolean dirtyData = false;
    String serviceName;
    String id;
    FileManager fileMgr;

    public BufferObject(String serviceName, String id)
    {
        this.serviceName = serviceName;
        flushNow = false;
        this.id = id;
		traceService.log(4,
            1,
            "BufferObject invoking FileManager.getFileManager");
        fileMgr = FileManager.getFileManager();

    }


    public synchronized void flushToDisk() {
        if (dirtyData) {
		   traceService.log(4, 1, "Dirty data in stream - in BufferObject.flushToDisk()");
           try {
                traceService.log(
                    3,
                    3,
                    "In BufferObject.flushToDisk");

				//  number of bytes written since last markRecord call
                int bslmrInt = (int)bytesSinceLastMarkRecord;
				traceService.log(4, 1, new StringBuffer ("bslmrInt =  ").append(bslmrInt).toString());
                int bytesWrittenInt  = (int)bytesWritten;
				traceService.log(4, 1, new StringBuffer ("bytesWrittenInt = ").append(bytesWrittenInt).toString());
                traceService.log(4,
                    1,
                    new StringBuffer("# bytes in stream = ").
                      append(byteStream.size()).
                      toString()
                );


				//  bytesWrittenInt  only contains number of bytes in buffer Object
                byte[] carry = null;

				byte[] persist = new byte[bytesWrittenInt];
	      		byte[] in = byteStream.toByteArray();
				carry = new byte[bslmrInt];

                int persistCount;
                int carryFlag = 0;

				int total = 0;

                // Worked case: 420 bytes written, markRecord, then 80 more gives bytesWritten 500
                // and bslmrInt 80, so persistCount is 420 and the 80-byte tail is carried.
                if (bslmrInt == 0) {
					//  every record in the buffer is complete,
                    //  so the whole buffer is persisted
                    carryFlag = 0;
                    // After writes byteStream.size() equals bytesWritten, so this matches the else
                    // branch with a zero tail.
                    persistCount = byteStream.size();
                    traceService.log(
                        4,
                        1,
                        new StringBuffer("Calculated persist count [noCarry]  = ").
                        append(persistCount).
                        toString());
                } else {
                    carryFlag = 1;
                    persistCount = bytesWrittenInt - bslmrInt;
                }

				persist = new byte[persistCount];
                for (int i = 0 ; i < persistCount; i++) {
                    persist[i] = in[i];
				}
				// Decoded with the platform charset for tracing only; longer text is cut to its
				// first 1023 characters.
				String shortP = new String(persist);
				if (shortP.length() < 1024) {
					traceService.log(4, 1, new StringBuffer("Completed records in full = ").append(shortP).toString());
				} else {
					traceService.log(4, 1, new StringBuffer("Completed records partial [1k] = ").append(shortP.substring(0, 1023)).toString());
				}
                int kount = persistCount;

                //  keep the incomplete record for the next flush
                if (carryFlag != 0) {
                    // Copies in[persistCount] through in[persistCount + bslmrInt - 1], the bytes
                    // after the mark.
                    for (int i = 0; i < bslmrInt; i++) {
                        carry[i] = in[kount];
                        kount++;
                    }
                }

                File file = null;
				// Same lock FileManager uses for its tables, so the check and the lookup see one
				// consistent state.
				synchronized (FileManager.filesVector) {
                	if (fileMgr.isFound(id)) {
               	    	traceService.log(
                        	4,
                        	1,
                        	"Found file with id  in BufferObject");

               	    	file = fileMgr.getFileWithID(this.id);
                	}
				}

                if (file == null) {
                    traceService.log(
                        4,
                        1,
                        "Creating new file to write data into ");
                    // Returns an existing BUSY file for this id or registers a new one as BUSY and
                    // non-stale; the disk file itself is created by the stream opened below.
                    file = fileMgr.createFile(serviceName, this.id);
                }

                File persistFile = file;
				// Append mode, so successive flushes add to the same file until it is marked
				// READY.
				FileOutputStream persistFileStream = new FileOutputStream(persistFile.getPath(),true);

                traceService.log(
                    4,
                    1,
                    new StringBuffer("Locally persisting file on disk ").
                      append(persistFile.getPath()).
                      toString() );

				persistFileStream.write(persist);
				persistFileStream.close();

                traceService.log(4, 1,
					new StringBuffer("Successfully closed persistFileStream after writing into file, isValid = ")
					.append(persistFileStream.getFD().valid()).toString() );

				// The carried tail is rewritten so the incomplete record starts the buffer. If no
				// mark arrives before the next flush, bslmrInt equals bytesWritten, persistCount
				// is 0, an empty write is appended and the tail is carried again.
				byteStream.reset();

                if (carry.length > 0) {
                	byteStream.write(carry);
                	bytesWrittenInt = carry.length;
                	bslmrInt = carry.length;

					bytesSinceLastMarkRecord = bslmrInt;
					bytesWritten = bytesWrittenInt;
					dirtyData = true;
				} else {
					bytesWritten = 0;
					bytesSinceLastMarkRecord = 0;
					dirtyData = false;
				}

                } catch (IOException ioe) {
	            	// If the failure happens before reset, buffer and counters are left as they
	            	// were, so the same bytes are tried again on the next flush.
	            	traceService.log(2,
		            	2,
		            	new StringBuffer("IOException in BufferObject.flushToDisk").
                      append(ioe.getMessage()).toString() );
				ioe.printStackTrace();
            }
		}
	}

	public void write(int c) throws IOException, InterruptedException {
		synchronized (this) {
			byteStream.write(c);
			dirtyData = true;
			bytesWritten += 1;
			bytesSinceLastMarkRecord += 1;
		}
    }

    public void write(byte[] b) throws IOException, InterruptedException {
		synchronized (this) {
			byteStream.write(b);
			dirtyData = true;
			// Both counters grow by the full array length.
			bytesWritten += new Integer(b.length).longValue();
			bytesSinceLastMarkRecord += new Integer(b.length).longValue();
		}
    }

    public void write(byte[] b, int off, int len) throws IOException, InterruptedException {
		synchronized (this) {
			byteStream.write(b, off, len);
			dirtyData = true;
			bytesWritten += new Integer(len).longValue();
			bytesSinceLastMarkRecord += new Integer(len).longValue();
		}
    }

    public ByteArrayOutputStream getByteStream() {
		// Returns the internal stream itself; bytes written through it bypass the counters and
		// dirtyData.
		return byteStream;
    }

   public void close() throws IOException {
   	   traceService.log(4,
   		   1,	"BufferObject.close calling byteStream.close");

   	   byteStream.close();
	   // Any later write or dirty flush hits a null stream.
	   byteStream = null;
   }

}
