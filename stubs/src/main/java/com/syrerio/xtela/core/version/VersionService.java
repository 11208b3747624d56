/*
 * Stand-in for the management server's Version implementation behind
 * VersionServlet, which is not part of this code: the ManagementServer
 * stand-in's target for that servlet, answering from the clientversion
 * resource. The version number is 0xMmrs: major, minor, revision, and 1
 * for export (as XSite_Version_101E is 1.0.1 export).
 */
package com.syrerio.xtela.core.version;

import java.util.ResourceBundle;

public class VersionService implements Version {

  static private ResourceBundle fgVersion = ResourceBundle.getBundle("clientversion");

  private static int number(String key) {
    return Integer.parseInt(fgVersion.getString(key));
  }

  public int getMajorVersion(int context) {
    return number(MSMajorVersionProperty);
  }

  public int getMinorVersion(int context) {
    return number(MSMinorVersionProperty);
  }

  public int getRevisionVersion(int context) {
    return number(MSRevisionVersionProperty);
  }

  public int getPatchVersion(int context) {
    return number(MSPatchVersionProperty);
  }

  public String getPatchLevel(int context) {
    return fgVersion.getString(MSPatchLevelVersionProperty);
  }

  public String getDisplayString(int context) {
    return fgVersion.getString(MSDisplayStringProperty);
  }

  public String getBuild(int context) {
    return fgVersion.getString(MSBuildVersionProperty);
  }

  public int getSecType(int context) {
    return fgVersion.getString(MSSecTypeProperty).equals(MSExportProperty) ? XSite_SecType_Export : XSite_SecType_Domestic;
  }

  public int getVersion(int context) {
    return (getMajorVersion(context) << 12) + (getMinorVersion(context) << 8) + (getRevisionVersion(context) << 4)
        + getSecType(context);
  }
}
