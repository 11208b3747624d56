package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.TraceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A Uploader is just that - it is an entity that uploads the contents of a given service's
 * parser output file. The entire onus of doing the actual upload is on this class.
 * <br>
 * An UploadThread is responsible for instantiating instances of this class and initiating the 
 * upload sequence by invoking the method transferFileContents(), which in turn call the RPC routine doUpload().  
 * 
 */
public class Uploader {
  private static TraceService traceService = null;   // TraceService wrapper
     
     static {
      traceService = UploaderTraceService.getTraceService("Uploader");
     }
     
     private File uploadFile;
    
    public Uploader(File uf) {
     traceService.log(UploaderTraceService.ENTRYEXIT, 
        UploaderTraceService.ENTRYEXIT,
        "Constructing Uploader instance");    
     this.uploadFile = uf;
    }
    
    /**
     * Uploads the contents of the file assigned to this instance, across to the management server.
     * The ugly part comes from having to encode the data into a string and then decoding it on
     * the server side.
      */
    public void transferFileContents(String parserService) throws IOException, WmiException {
     traceService.log(UploaderTraceService.INFO,
               UploaderTraceService.INFO, 
               " In Uploader::transferFileContents");
  long length =  this.uploadFile.length();
  
  traceService.log(UploaderTraceService.LASTSWITCH,
   UploaderTraceService.ENTRYEXIT,
   new StringBuffer("Length of file to be uploaded : ").append(length).toString());
   
  byte[] buffer = new byte[(int)(this.uploadFile.length())];
  FileInputStream inFileStream = new FileInputStream(this.uploadFile);
  inFileStream.read(buffer);
  inFileStream.close();

  traceService.log(UploaderTraceService.LASTSWITCH,
   UploaderTraceService.ENTRYEXIT,
   new StringBuffer("Length of base string before encoding  is ").
   append(buffer.length).toString()); 
   
     // We have the buffer with us. We need to encode it with BASE 64
     BASE64Encoder base64Encoder = new BASE64Encoder();
     String encodedStr = base64Encoder.encodeBuffer(buffer);
  
  traceService.log(UploaderTraceService.LASTSWITCH,
   UploaderTraceService.ENTRYEXIT,
   new StringBuffer("Length of encoded string is  ").
   append(encodedStr.length()).toString());

     UploadProxy upl = new UploadProxy();
     upl.doUpload(encodedStr, parserService);             
  traceService.log(UploaderTraceService.LASTSWITCH,
     UploaderTraceService.ENTRYEXIT,
     "Invoking doUpload from Uploader via instantiating UploadProxy");
    }
 
}
