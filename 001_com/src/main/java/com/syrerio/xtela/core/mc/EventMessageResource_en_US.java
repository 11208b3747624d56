/*
 * Gives the en_US message patterns for the same string codes as the base bundle, with the base
 * bundle set as its parent in the constructor. A lookup first checks this table and falls back to
 * the parent only when the key is missing here. Every key in the base table also appears here, so
 * the texts here win. For example, "0x2000c" yields "Authorization service succeeded: {0}" rather
 * than the base "Auth service succeeded: {0}".
 */
package com.syrerio.xtela.core.mc;

import java.util.ListResourceBundle;

/**
 * Event message resources for the en_US locale
 */

public class EventMessageResource_en_US extends ListResourceBundle {

  /**
   * The keys are compile-time String constants from EventMessageResource, so their values are
   * inlined into this class. If a code's value changes in the base class and this class is not
   * recompiled, the two tables stop matching. A key added only to the base table is still served
   * through the parent.
   */
  static private final Object[][] contents = {
    {EventMessageResource.ENDPOINT_UNINSTALLED, "The endpoint was uninstalled : {0}"},
    {EventMessageResource.HEARTBEATMISSING, "Heart beat missing from endpoint : {0}"},
    {EventMessageResource.AUTHORIZATIONFAILURE, "Authorization failure: {0}"},
    {EventMessageResource.AUTHSERVICESUCCESS, "Authorization service succeeded: {0}"},
    {EventMessageResource.AUTHSERVICEFAILURE, "Authorization service failed: {0}"},
    {EventMessageResource.SERVERAUTHFAILED, "Server authentication failed due to exception {0}"},
    {EventMessageResource.MAILSERVICEFAILED, "The SMTP service failed to startup due to exception {0}"},
    {EventMessageResource.SNMPSERVICEFAILED, "The SNMP service failed to startup due to exception {0}"},
    {EventMessageResource.TECSERVICEFAILED, "The TEC service failed to startup due to exception {0}"},
    {EventMessageResource.EXECSERVICEFAILED, "The EXEC service failed to startup due to exception {0}"},
    {EventMessageResource.ENDPOINT_INSTALLATION, "Installation of endpoint: {0}"},
    {EventMessageResource.EXECSTATUSFAILED, "EXEC service: Executed script or program returned a non-zero (error) status code:{0}"},
    {EventMessageResource.EXECFAILED, "EXEC service: Customer supplied script or program failed to execute:{0}"},
    {EventMessageResource.UNKNOWN_ENDPOINT, "Unknown endpoint ping: {0}"},
    {EventMessageResource.TECEVENTLOSTDATA, "Event forwarded to TEC is missing data: {0}"},

    {EventMessageResource.TPMTASKEVENT, "STI task status {0}"},
    {EventMessageResource.TPMRTTVIOLATION, "STI round trip time violation {0}"},
    {EventMessageResource.TPMRTTRECOVERY, "STI round trip time recovery {0}"},
    {EventMessageResource.TPMSTVIOLATION, "STI service time violation {0}"},
    {EventMessageResource.TPMSTRECOVERY, "STI service time recovery {0}"},
    {EventMessageResource.TPMRCVIOLATION, "STI response code violation {0}"},
    {EventMessageResource.TPMRCRECOVERY, "STI response code recovery {0}"},
    {EventMessageResource.TPMSSVVIOLATION, "STI undesired content found {0}"},
    {EventMessageResource.TPMSSVRECOVERY, "STI undesired content not found {0}"},
    {EventMessageResource.TPMSSAVIOLATION, "STI desired content not found {0}"},
    {EventMessageResource.TPMSSARECOVERY, "STI desired content found {0}"},
    {EventMessageResource.TPMURLVIOLATION, "STI URL not available {0}"},
    {EventMessageResource.TPMURLRECOVERY, "STI URL available {0}"},

    {EventMessageResource.QOSTASKEVENT, "QOS task status {0}"},
    {EventMessageResource.QOSRTTVIOLATION, "QOS avg. round trip time violation {0}"},
    {EventMessageResource.QOSRTTRECOVERY, "QOS avg. round trip time recovery {0}"},
    {EventMessageResource.QOSSTVIOLATION, "QOS avg. service time violation {0}"},
    {EventMessageResource.QOSSTRECOVERY, "QOS avg. service time recovery {0}"},
    {EventMessageResource.QOSPDTVIOLATION, "QOS avg. page display time violation {0}"},
    {EventMessageResource.QOSPDTRECOVERY, "QOS avg. page display time recovery {0}"},

    {EventMessageResource.SITASKEVENT, "SI task status {0}"},
    {EventMessageResource.SIAPSVIOLATION, "SI aggregate page size violation {0}"},
    {EventMessageResource.SIRCVIOLATION, "SI response code violation {0}"},
    {EventMessageResource.SISSVVIOLATION, "SI undesired content found {0}"},
    {EventMessageResource.SISSAVIOLATION, "SI desired content not found {0}"},
    {EventMessageResource.CSWATASKEVENT, "TWSA task status {0}"}
  };

  /**
   * Returns the static array directly, with the same one-time read and no-copy behaviour as the
   * base bundle.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Sets the inherited parent field so that handleGetObject misses fall through to a new base
   * bundle. A key absent from both tables then ends in MissingResourceException from getObject.
   */
  public EventMessageResource_en_US () {
    parent = new EventMessageResource();
  }
}
