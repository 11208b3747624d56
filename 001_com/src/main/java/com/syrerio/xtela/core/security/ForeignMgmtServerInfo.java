/*
 * Holds the identifiers of a management server in another administrative domain, plus optional
 * certificate details: subject, issuer, fingerprint and validity dates. One constructor takes only
 * the identifiers and leaves the certificate fields empty; the other takes everything and replaces
 * null issuer, fingerprint or dates with defaults. hasCertificateInfo tells callers whether real
 * certificate data was supplied.
 */
package com.syrerio.xtela.core.security;

import java.util.Date;

  public class ForeignMgmtServerInfo {

  private static final String _id = "@(#)78 1.1 99/08/02 18:31:51"; 

  private String m_admindomainname;
  private String m_mgmtsrvid;
  private String m_subject;
  private String m_certissuer;
  private String m_certfingerprint;
  private Date   m_validfrom;
  private Date   m_validuntil;

  /**
   * Empty issuer and fingerprint make hasCertificateInfo return false; both dates are set to the
   * time of construction.
   */
  ForeignMgmtServerInfo(String in_admindomain, String in_mgmtsrvid){
    m_admindomainname = in_admindomain;
    m_mgmtsrvid = in_mgmtsrvid;
    m_subject = "";    
    m_certissuer = "";
    m_certfingerprint = "";
    m_validfrom = new Date();
    m_validuntil = new Date();
  }

  ForeignMgmtServerInfo(String in_admindomain, String in_mgmtsrvid, 
	String in_subject, String in_certissuer, String in_certfprint, Date in_validfrom, Date in_validuntil){
    m_admindomainname = in_admindomain;
    m_mgmtsrvid = in_mgmtsrvid;
    m_subject = in_subject;
    m_certissuer = (in_certissuer==null?"":in_certissuer);
    m_certfingerprint = (in_certfprint==null?"":in_certfprint);
    // A null date becomes the current time, so the date getters never return null.
    m_validfrom = (in_validfrom==null?new Date():in_validfrom);
    m_validuntil = (in_validuntil==null?new Date():in_validuntil);
  }

  public String getAdmindomain_name() {return m_admindomainname;}
  public String getMgmtsrvID() {return m_mgmtsrvid;}

  public String getPublicKeySubject() {return m_subject;}
  public String getPublicKeyIssuer() {return m_certissuer;}
  public String getPublicKeyFingerprint() {return m_certfingerprint;}
  public Date   getPublicKeyvalidFrom() {return m_validfrom;}
  public Date   getPublicKeyvalidUntil() {return m_validuntil;}

  /**
   * Subject and dates are not checked; only issuer and fingerprint must both be non-empty.
   */
  public boolean hasCertificateInfo(){
    return(m_certissuer.length()>0 && m_certfingerprint.length()>0);
  }

}
