/*
 * Stand-in for the management server's Upload implementation behind
 * UploadServlet, which is not part of this code, and for the parser
 * services it hands the data to: the ManagementServer stand-in's target for
 * that servlet. It decodes each upload and appends it to the file named
 * after its service in the folder uploads of the server bundle's BASEDIR.
 */
package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.BASE64Decoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

public class UploadService implements Upload {

  public void doUpload(String fileToUpload, String serviceURN) throws IOException {
    File dir = new File(ResourceBundle.getBundle("server").getString("BASEDIR"), "uploads");
    dir.mkdirs();
    FileOutputStream out = new FileOutputStream(new File(dir, serviceURN), true);
    out.write(new BASE64Decoder().decodeBuffer(fileToUpload));
    out.close();
  }
}
