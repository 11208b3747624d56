package com.syrerio.xtela.core.security;

import com.ibm.sslight.SSLCert;
import com.ibm.sslight.SSLContext;
import com.ibm.sslight.SSLSocket;
import com.ibm.sslight.SSLightKeyRing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;

public class ForeignDomainQuery {

  private static final String _id = "@(#)77 1.1 99/08/02 18:31:50"; 

  private static final String FD_nameheader  = "X-Cross-Site-mgmtserverdomain";
  private static final String FD_uuidheader  = "X-Cross-Site-mgmtserverid";
  private static final String FD_errorheader = "X-Cross-Site-error";

  /**
   *	To query the mgmt server in the foreign domain on the specified url, connect with it 
   *	and return its info as a ForeignMgmtServerInfo object.
   * @param in_foreignmsurl the URL of the mgmt server in the foreign domain
   * @return ForeignMgmtServerInfo object
   * @throws IOException
   */
  public static ForeignMgmtServerInfo query(String in_foreignmsurl) throws IOException {
    // append "/" at the end of url if necessary, then the servlet path
    if (!in_foreignmsurl.endsWith("/")) in_foreignmsurl += "/";
    in_foreignmsurl += "CrossSiteServlet/";
    HttpURLConnection foreignmsconn;
    URL foreignmsurl = new URL(in_foreignmsurl);
    if (foreignmsurl.getProtocol().toLowerCase().equals("https")) return handleSSL(foreignmsurl);
    foreignmsconn = (HttpURLConnection)foreignmsurl.openConnection();

    // prevent cached response on the client side
    foreignmsconn.setUseCaches(false);
    foreignmsconn.setDefaultUseCaches(false);   
 
    int foreignresponse;
    String foreignms_name, foreignms_uuid;
    try{
      foreignmsconn.connect(); 
      foreignresponse = foreignmsconn.getResponseCode();
 
      String foreignms_error = foreignmsconn.getHeaderField(FD_errorheader);
      if (foreignms_error != null && foreignms_error.length()>0) 
        throw new XSiteMalformedHeadersException(foreignms_error);
      foreignms_name	=	foreignmsconn.getHeaderField(FD_nameheader);
      foreignms_uuid	=	foreignmsconn.getHeaderField(FD_uuidheader);

      foreignmsconn.disconnect();   

    }
    catch(IOException e){
      System.out.print("[foreign domain query]: An IOException occurred while connecting:" + e.getMessage() ); 
      throw e;
    }

    if (foreignresponse<200 || foreignresponse>299) 
       throw new HTTPErrorException("HTTP Error:" + foreignresponse);

    if (foreignms_name==null && foreignms_uuid==null) throw new XSiteMissingHeadersException();
    if (foreignms_name==null || foreignms_uuid==null) throw new XSiteMalformedHeadersException();

    return new ForeignMgmtServerInfo(foreignms_name, foreignms_uuid);
  }


/**
*	handle the case when the protocol of the url is "https"
*	use SSLight for this task
*
***/

 static ForeignMgmtServerInfo handleSSL(URL foreignms) throws IOException  {
    String foreignms_name="", foreignms_uuid="";

    // handle public key retrieval if using https 
    String subject = "";   // owner (subject)
    String issuer = "";    // signer (issuer)
    String fingerprint = "";
    Date[] fmsvalidity = new Date[]{new Date(), new Date()};

    SSLContext sctxt = new SSLContext();
    SSLightKeyRing ring;
    String ascii = null;

    try {
        ring = (SSLightKeyRing)Class.forName("KeyRing").newInstance();
	ascii = ring.getKeyRingData();
	sctxt.importKeyRings(ascii, ""); 

      	int port = foreignms.getPort();
	port = port>0? port:443;
	SSLSocket fmssocket = new SSLSocket(foreignms.getHost(), port, sctxt, false, null);
	PrintWriter ostr = new PrintWriter(fmssocket.getOutputStream(),true); 
        ostr.print("GET " + foreignms.getFile() + " HTTP/1.0\r\n");
        ostr.print("\r\n");
        ostr.flush();

	// Syntax of HTTP/1.0 Response:
	//	 HTTP-Version SP Status-Code SP Reason-Phrase CRLF
	//	 Response-Header
	// 	 CRLF
	//	 Entity-Body
	// Syntax of HTTP/1.1 Response: is nearly the same

        BufferedReader istr = new BufferedReader( new InputStreamReader(fmssocket.getInputStream()));
	String status = istr.readLine();
	String proto = status.substring(0, status.indexOf(' ')-1);
	if(!proto.toLowerCase().startsWith("http")) 
		throw new ProtocolException(proto+" protocol is not HTTP");
	String resultcode = status.substring(status.indexOf(' ')+1);
	if(!(resultcode.startsWith("200")) ) throw new HTTPErrorException("HTTP Error:"+resultcode);
	String headers = istr.readLine();
        while((headers != null) && (headers.length()>0)) {
		String value = headers.substring(headers.indexOf(':')+1).trim();
		if (headers.toLowerCase().startsWith(FD_errorheader.toLowerCase())) throw new XSiteMalformedHeadersException(value);
		if (headers.toLowerCase().startsWith(FD_nameheader.toLowerCase())) foreignms_name=value;
		if (headers.toLowerCase().startsWith(FD_uuidheader.toLowerCase())) foreignms_uuid=value;
		headers = istr.readLine();
	}
        SSLCert[] chain = fmssocket.getPeerCertificateChain();
        int chain_index = chain.length-1; 
        // 1 selects the owner, 0 the issuer
        subject = buildX509DistinguishedName(chain[0], 1);
        issuer  = buildX509DistinguishedName(chain[chain_index], 0);
        fingerprint = getFingerPrint(chain[0].fingerprint());
        fmsvalidity = chain[0].getValidity();
      
        fmssocket.close();
    }
    catch (IOException x){
      System.out.println("[foreign domain query]:An IOException occurred in handleSSL():"+x.getMessage());
      throw x;
    }
    catch(Exception e){
      System.out.println("[foreign domain query]:An unexpected exception occurred in handleSSL():"+e.getMessage());
      throw new IOException(e.getMessage());
    }    

    return new ForeignMgmtServerInfo(foreignms_name, foreignms_uuid, 
		subject, issuer, fingerprint, 
		fmsvalidity[0],
		fmsvalidity[1] 
		);
  }

/**
*	build X509 distinguished name 
*	"CN + OU + L + O + C" 
*	with stripping out blank components and in_whichcert (int) 
*	use SSLight method getNameComponent() 
**/ 
  static String buildX509DistinguishedName(SSLCert in_cert, int in_whichcert){
    // in_whichcert: 0 is the issuer, 1 is the owner
    // order: CN + OU + L + O + C  
    String result = "";
    String subcomponent = in_cert.getNameComponent(in_whichcert,3);
    result += parseDNsubcomponent(result,"cn=",subcomponent);

    subcomponent = in_cert.getNameComponent(in_whichcert,11);
    result += parseDNsubcomponent(result,"ou=",subcomponent);

    subcomponent = in_cert.getNameComponent(in_whichcert,7);
    result += parseDNsubcomponent(result,"l=",subcomponent);

    subcomponent = in_cert.getNameComponent(in_whichcert,10);
    result += parseDNsubcomponent(result,"o=",subcomponent);

    subcomponent = in_cert.getNameComponent(in_whichcert,6);
    result += parseDNsubcomponent(result,"c=",subcomponent);

    return result;
  }

  static String parseDNsubcomponent(String issuer,String subcomponent,String sc_value){
    String result = "";
    if (sc_value==null || sc_value.length()<=0) return result;
    if (issuer.length()!=0) result+=", ";
    result += subcomponent + sc_value;
    return result;
  }

  static String byte2hexasc(byte b){
    char[] hexarr =
            {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    int fb = (b&0xf0)>>4;
    char[] strtmp = {hexarr[fb],hexarr[b&0x0000000f]};
    return new String(strtmp);
  }

  static String getFingerPrint(byte[] fp){
    // get the hex rep of each byte and display it in the form 
    // 0d:0f:a3:...

    String result="";
    if (fp.length<=0) return result;
    int i;
    for(i=0;i<fp.length-1;i++) result += (byte2hexasc(fp[i]) + ":");
    result += byte2hexasc(fp[i]);
    return result;
  }

}
