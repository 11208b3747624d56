package com.syrerio.xtela.core.security;

import com.ibm.sslight.SSLCert;
import com.ibm.sslight.SSLContext;
import com.ibm.sslight.SSLGenSock;
import com.ibm.sslight.SSLSocket;
import com.ibm.sslight.SSLightKeyRing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class SecureConnection {

    private static final String _id = "@(#)17 1.1 99/09/08 18:47:48";
   /**
                    * HTTP return code representing success.
                    */
                  public static final int HTTP_OK = 200;

   private SSLContext m_sctxt = null;

   private URL m_URL = null;

   private SSLSocket m_ssocket = null;

   private InputStream m_istr = null;
   private OutputStream m_ostr = null;

   private Hashtable m_ht = null;


   // Response stuff

   private int m_returnedresponse = 0;
   private boolean m_haveprocessedresponse = false;
   private String m_responsestring = "";


   /**
     * Gets the URL (including host) and opens an SSLight straight to the host.
     * @param securl A valid https URL.
     * @return the fingerprint of the server certificate.
     */
   public String openSecureConnection(URL securl) throws IOException{

      String fingerprint = "";

      if (m_sctxt != null){
         new IOException("Secure Socket already open");
      }
      m_sctxt = new SSLContext();
      m_URL = securl;

      // Load the key ring data from the KeyRing class.
      String ascii = null;
      try {
         SSLightKeyRing ring = (SSLightKeyRing) Class.forName("KeyRing").newInstance();
         ascii = ring.getKeyRingData();
         m_sctxt.importKeyRings(ascii , "");
      }catch (Exception e){
         throw new IOException("[SecureConnection]: failed to find KeyRing.class");
      }

      int port = m_URL.getPort();
      port = (port >0)?port:443;
      m_ssocket = new SSLSocket(m_URL.getHost(), port, m_sctxt, false, null);


      m_istr = ((SSLGenSock)m_ssocket).getInputStream();
      m_ostr = ((SSLGenSock)m_ssocket).getOutputStream();

      SSLCert[] chain = m_ssocket.getPeerCertificateChain();

      fingerprint = getFingerPrint( chain[0].fingerprint() );

      return fingerprint;
   }

   /**
                * Closes this socket connection.
                */

   public void closeSecureConnection(){

      try {
               ((SSLGenSock) m_ssocket).close();

           } catch (IOException e) {

           }

      m_ssocket = null;

   }

   /**
     * Returns the input stream.
     */
    public InputStream getInputStream(){

       return m_istr;
    }

   /**
     * Returns the output stream.
     */
    public OutputStream getOutputStream(){
       return m_ostr;
    }

    /**
     * Prepares for POST Request.
     * Writes the first line plus the headers.
     */
   public void sendPostRequest(){

      PrintWriter ostr = new PrintWriter(m_ostr, true);

          ostr.print("POST " + m_URL.getFile() + " HTTP/1.0\r\n");

      Enumeration e = m_ht.keys();
      while (e.hasMoreElements()){
         String key = (String)e.nextElement();
         ostr.print(key + ": " + (String)m_ht.get(key) + "\r\n");
      }
      ostr.print("\r\n");
      ostr.flush();

   }

   /**
     * Start processing the response.
     * @returns the HTTP result code.
     */
   public int getResponseCode() throws IOException{

      if ( m_haveprocessedresponse )
       return m_returnedresponse;

      m_returnedresponse = 500;
          // Process the HTTP header
          // Read off the status line from the server
          String status = readLine(m_istr);
          // Check if it actually is a status line
          String proto = status.substring(0, status.indexOf((int) ' '));
          if (proto.toLowerCase().startsWith("http")) {
        // Extract the result code
        String resultcode = status.substring(status.indexOf((int)' ')+1);
        int nextspace = resultcode.indexOf((int) ' ');
        // Only if there is something after the result code
        if (nextspace > 0) {
                  // Result message string
                  m_responsestring = resultcode.substring(nextspace+1);
                  resultcode = resultcode.substring(0, nextspace);
                  m_returnedresponse = Integer.parseInt(resultcode);
                }
        // Discard whatever headers we got; we don't do anything with them!
          String iheaders = readLine(m_istr);
        while (iheaders != null && iheaders.length()>0) {
                  iheaders = readLine(m_istr);
                }
          }
      m_haveprocessedresponse = true;
          return m_returnedresponse;
   }


   /**
     * Gets the response message.
     */
   public String getResponseMessage(){
          return m_responsestring;
   }

   /**
     * Sets the HTTP header name value pair.
     */
   public void setRequestProperty(String in_key, String in_value){

      if (m_ht == null)
         m_ht = new Hashtable();

      m_ht.put(in_key, in_value);
   }

   // UTILITY
   private static String byte2hexasc(byte b){
      char hexarr[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
          int fb = (( b & 0xf0 ) >> 4)&15;
          char[] strtmp = new char[2];
          strtmp[0] = hexarr[fb];
          strtmp[1] = hexarr[b&15];
          return new String(strtmp);
   }

   private static String getFingerPrint( byte[] fp){
      String result="";
          if (fp.length>0){
            int i;
                for (i=0; i< fp.length -1; i++){
                  result +=  byte2hexasc( fp[i] ) + ":";
                }
                result +=  byte2hexasc( fp[i] );
        }else
          return result;
      return result;
   }

   private static String readLine( InputStream istr ){
      String returnVal="";
      try
         {
           for (int ic=istr.read(); ic!=-1; ic=istr.read()) {
           // CR-LF combination is \r\n, but we treat \r and \n as both
           // bad enough


            if (ic == '\r')
      istr.read(); // throw it away

           if (ic == '\n' || ic == '\r')
       return returnVal;

           returnVal += (char) ic;

              }
           return returnVal;

         }catch (IOException ioe) {
                 return returnVal;
      }

   }
}
