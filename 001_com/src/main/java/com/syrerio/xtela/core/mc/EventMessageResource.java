/*
 * Supplies the base set of event message patterns as a ListResourceBundle, keyed by the string
 * codes declared here, and also holds integer priority and cross-site constants. The JDK builds
 * its lookup map from the pairs returned by getContents, so only the string keys in that table can
 * be looked up through the bundle. Each pattern carries one {0} slot that the bundle returns
 * unfilled, for example "Unknown endpoint ping: {0}". A caller must substitute the argument
 * itself, such as with java.text.MessageFormat. The en_US bundle reuses these key constants and
 * uses an instance of this class as its parent.
 */
package com.syrerio.xtela.core.mc;

import java.util.ListResourceBundle;

/**
 * Event message resources
 */

public class EventMessageResource extends ListResourceBundle {
  /**
   * Plain int constants that do not appear in the contents table, so ResourceBundle lookups never
   * return them. The values are not in name order: FATAL is 60, CRITICAL 50 and MINOR 40. Code
   * that compares priorities numerically must go by these numbers, not by the order of
   * declaration.
   */
  public final static int EVENT_PRIORITY_UNKNOWN = 10;
  public final static int EVENT_PRIORITY_HARMLESS = 20;
  public final static int EVENT_PRIORITY_WARNING = 30;
  public final static int EVENT_PRIORITY_FATAL = 60;
  public final static int EVENT_PRIORITY_CRITICAL = 50;
  public final static int EVENT_PRIORITY_MINOR = 40;

  /**
   * Integer constants kept next to the message keys but not used as bundle keys. Their values are
   * 2, 8, 4, 16 and 18 as written, and nothing in this class relates them to the message codes.
   */
  public final static int CROSS_SITE_MGMTSERVER = 2;
  public final static int CROSS_SITE_QOS = 8;
  public final static int CROSS_SITE_TPM = 4;
  public final static int CROSS_SITE_SI = 16;
  public final static int CROSS_SITE_WA = 18;  

  /**
   * Lookup keys are exact, case-sensitive strings, so getString("0x2000a") finds the heartbeat
   * pattern but "0x2000A" throws MissingResourceException. Codes in each block share a leading
   * prefix, and a new code needs both a constant here and a row in contents.
   */
  public final static String ENDPOINT_UNINSTALLED = "0x20009";
  public final static String HEARTBEATMISSING = "0x2000a";
  public final static String AUTHORIZATIONFAILURE = "0x2000b";
  public final static String AUTHSERVICESUCCESS = "0x2000c";
  public final static String AUTHSERVICEFAILURE = "0x2000d";
  public final static String SERVERAUTHFAILED = "0x2000e";
  public final static String MAILSERVICEFAILED = "0x2000f";
  public final static String SNMPSERVICEFAILED = "0x20010";
  public final static String TECSERVICEFAILED = "0x20011";
  public final static String EXECSERVICEFAILED = "0x20012";
  public final static String ENDPOINT_INSTALLATION = "0x20013";
  public final static String EXECSTATUSFAILED = "0x20014";
  public final static String EXECFAILED = "0x20015";
  public final static String UNKNOWN_ENDPOINT = "0x20016";
  public final static String TECEVENTLOSTDATA = "0x20017";

  public final static String TPMTASKEVENT = "0x40000";
  public final static String TPMRTTVIOLATION = "0x40001";
  public final static String TPMRTTRECOVERY = "0x40002";
  public final static String TPMSTVIOLATION = "0x40003";
  public final static String TPMSTRECOVERY = "0x40004";
  public final static String TPMRCVIOLATION = "0x40005";
  public final static String TPMRCRECOVERY = "0x40006";
  public final static String TPMSSVVIOLATION = "0x40007";
  public final static String TPMSSVRECOVERY = "0x40008";
  public final static String TPMSSAVIOLATION = "0x40009";
  public final static String TPMSSARECOVERY = "0x4000a";
  public final static String TPMURLVIOLATION = "0x4000b";
  public final static String TPMURLRECOVERY = "0x4000c";

  public final static String QOSTASKEVENT = "0x80000";
  public final static String QOSRTTVIOLATION = "0x80001";
  public final static String QOSRTTRECOVERY = "0x80002";
  public final static String QOSSTVIOLATION = "0x80003";
  public final static String QOSSTRECOVERY = "0x80004";
  public final static String QOSPDTVIOLATION = "0x80005";
  public final static String QOSPDTRECOVERY = "0x80006";

  public final static String SITASKEVENT = "0x100000";
  public final static String SIAPSVIOLATION = "0x100001";
  public final static String SIRCVIOLATION = "0x100002";
  public final static String SISSVVIOLATION = "0x100003";
  public final static String SISSAVIOLATION = "0x100004";
  
  public final static String CSWATASKEVENT = "0x120000";

  /**
   * Each row pairs a key constant with its pattern. When the JDK builds its lookup map from these
   * rows, a null key or value throws NullPointerException. A repeated key keeps the later row,
   * since entries go into a HashMap in order. The en_US table mirrors every key listed here.
   */
  static private final Object[][] contents = {
    {ENDPOINT_UNINSTALLED, "The endpoint was uninstalled : {0}"},
    {HEARTBEATMISSING, "Heart beat missing from endpoint : {0}"},
    {AUTHORIZATIONFAILURE, "Authorization failure: {0}"},
    {AUTHSERVICESUCCESS, "Auth service succeeded: {0}"},
    {AUTHSERVICEFAILURE, "Auth service failed: {0}"},
    {SERVERAUTHFAILED, "Server authentication failed due to exception {0}"},
    {MAILSERVICEFAILED, "The SMTP service failed to startup due to exception {0}"},
    {SNMPSERVICEFAILED, "The SNMP service failed to startup due to exception {0}"},
    {TECSERVICEFAILED, "The TEC service failed to startup due to exception {0}"},
    {EXECSERVICEFAILED, "The EXEC service failed to startup due to exception {0}"},
    {ENDPOINT_INSTALLATION, "Installation of endpoint: {0}"},
    {EXECSTATUSFAILED, "EXEC service: Executed script or program returned a non-zero (error) status code:{0}"},
    {EXECFAILED, "EXEC service: Customer supplied script or program failed to execute:{0}"},
    {UNKNOWN_ENDPOINT, "Unknown endpoint ping: {0}"},
    {TECEVENTLOSTDATA, "Event forwarded to TEC is missing data: {0}"},

    {TPMTASKEVENT, "STI task status {0}"},
    {TPMRTTVIOLATION, "STI round trip time violation {0}"},
    {TPMRTTRECOVERY, "STI round trip time recovery {0}"},
    {TPMSTVIOLATION, "STI service time violation {0}"},
    {TPMSTRECOVERY, "STI service time recovery {0}"},
    {TPMRCVIOLATION, "STI response code violation {0}"},
    {TPMRCRECOVERY, "STI response code recovery {0}"},
    {TPMSSVVIOLATION, "STI undesired content found {0}"},
    {TPMSSVRECOVERY, "STI undesired content not found {0}"},
    {TPMSSAVIOLATION, "STI desired content not found {0}"},
    {TPMSSARECOVERY, "STI desired content found {0}"},
    {TPMURLVIOLATION, "STI URL not available {0}"},
    {TPMURLRECOVERY, "STI URL available {0}"},

    {QOSTASKEVENT, "QOS task status {0}"},
    {QOSRTTVIOLATION, "QOS avg. round trip time violation {0}"},
    {QOSRTTRECOVERY, "QOS avg. round trip time recovery {0}"},
    {QOSSTVIOLATION, "QOS avg. service time violation {0}"},
    {QOSSTRECOVERY, "QOS avg. service time recovery {0}"},
    {QOSPDTVIOLATION, "QOS avg. page display time violation {0}"},
    {QOSPDTRECOVERY, "QOS avg. page display time recovery {0}"},

    {SITASKEVENT, "SI task status {0}"},
    {SIAPSVIOLATION, "SI aggregate page size violation {0}"},
    {SIRCVIOLATION, "SI response code violation {0}"},
    {SISSVVIOLATION, "SI undesired content found {0}"},
    {SISSAVIOLATION, "SI desired content not found {0}"},
    
    {CSWATASKEVENT,"TWSA task status {0}"}

  };

  /**
   * Returns the shared static array itself rather than a copy. The JDK reads it once when it first
   * builds the lookup map, so a later change to the array does not reach a bundle that is already
   * loaded.
   */
  public Object[][] getContents() {
    return contents;
  }
}
