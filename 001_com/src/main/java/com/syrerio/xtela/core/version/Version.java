package com.syrerio.xtela.core.version;

public interface Version
{

  	/**
	* ms version property, a resource for clientversion
	*/
	final static String	MSMajorVersionProperty = "xsite.version.ms.major";

	/**
	* ms version property, a resource for clientversion
	*/
	final static String	MSMinorVersionProperty = "xsite.version.ms.minor";
	
	/**
	* ms version property, a resource for clientversion
	*/
	final static String	MSRevisionVersionProperty = "xsite.version.ms.revision";
	
	/**
	* ms version property, a resource for clientversion
	*/
	final static String	MSPatchVersionProperty =	"xsite.version.ms.patch";
	
	/**
	* ms version property, a resource for clientversion
	*/
	final static String MSPatchLevelVersionProperty =	"xsite.version.ms.patchlevel";
	
	/**
	* ms version property, a resource for clientversion
	*/
	final static String MSDisplayStringProperty = 	"xsite.version.ms.displaystring";
	
	/**
	* ms version property, a resource for clientversion
	*/
	final static String MSBuildVersionProperty = 	"xsite.version.ms.build";

	/**
	* ms security type, a resource for clientversion
	*/
	final static String MSSecTypeProperty = 	"xsite.version.ms.secType";

	/**
	* domestic key non export
	*/
	final static String MSDomesticProperty = "domestic";

	/**
	* export key
	*/
	final static String MSExportProperty = "export";


	/**
	* The domestic security type
	*/
	final static int XSite_SecType_Domestic	= 0;

	/**
	* The export security type
	*/
	final static int XSite_SecType_Export	= 1;

	/**
	* The xsite 1.0.0 version number
	*/
	final static int  XSite_Version_100 = 0x1000;
	
	/**
	* The xsite 1.0.1 version number
	*/
	final static int  XSite_Version_101 = 0x1010;
	
	/**
	* The xsite 1.0.1E version number
	*/
	final static int  XSite_Version_101E = 0x1011;
		
	/**
	* The xsite 1.1 version number
	*/
	final static int  XSite_Version_11 = 0x1100;
	
	
	/**
	* The xsite 1.1E version number
	*/
	final static int  XSite_Version_11E = 0x1101;

	/**
	* The xsite 1.5 version number
	*/
	final static int  XSite_Version_15 = 0x1500;
	
	final static int xs_ms_version = 0;
	
	/**
	 *  What we use to delimit the versions in the version string
	 */
	final static String patchLevelDelimiter  = ":"; 

	/**
	 * Gets the major, or first, digit of the software major version string
	 *
	 * @param context is the xsite context where version request is made
	 * @retval the major digit (1) in a (1:0:0:0) version like 1.0.0.4
	 */
	public int getMajorVersion(int context);

	/**
	 * Gets the minor, or second, digit of the software version string
	 * @param context is the xsite context where version request is made
	 * @retval the minor digit (0) in a (1:0:0:0) version like 1.0.0.4
	 */
	public int getMinorVersion(int context);

	/**
	 * Gets the revision digit of the software major version string
	 * @param context is the xsite context where version request is made
	 * @retval the revision digit (0) in a (1:0:0:0) version like 1.0.0.4
	 */
	public int getRevisionVersion(int context);

	/**
	 * Gets the patch digit of the software major version string
	 * @param context is the xsite context where version request is made
	 * @retval the patch digit (4) in a (1:0:0:0) version like 1.0.0.4
	 */
	public int getPatchVersion(int context);

	
	/**
	 * Gets the patch level, a release specific designator.
	 *
	 * @param context is the xsite context where version request is made
	 * @retval patch level, such as a 1:0:0 version like 1.0.0:SP5:PT4
	 */
	public String getPatchLevel(int context);

	
	/**
	 * Gets the display string for the release, SP and PT.
	 *
	 * @param context is the xsite context where client version is made
	 * @retval releaseStr, such as 1.0.0/SP5/PT4
	 */
	public String getDisplayString(int context);

	/**
	 * Returns the software build id.
	 *
	 * @param context is the xsite context where client version is made
     * @retval the build id
	 */
	public String getBuild(int context);

	/**
	 * Version used in all comparisons
	 *
	 * @param context is the xsite context where client version is made
     * @retval the version number used in comparisons
	 */
	public int getVersion(int context);

	/**
	 * Gets the security type
	 *
	 * @param context is the xsite context where secType request is made
	 * @retval XSite_SecType_Domestic or XSite_SecType_Export
	 */
	public int getSecType(int context);
}
