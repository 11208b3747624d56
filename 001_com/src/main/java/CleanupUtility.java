/*
 * Command-line purge tool that counts or deletes stored product statistics older than a cutoff,
 * after logging in to a management server. main creates a context instance, and getArgs fills
 * username, password, utilOper, beginDate and prodApps from the arguments, opening a PurgeInfoGui
 * dialog when credentials or the date are missing. makeUtility turns the selected products, or all
 * five when none are named, into instances cast to CleanupUtility, and main runs xsExecute on each
 * in turn. Option names and product tokens are read once from the "cleanup" resource bundle at
 * class load, and one shared GMT, non-lenient formatter checks and normalizes dates.
 */
import com.syrerio.xtela.core.framework.scheduler.Scheduler;
import com.syrerio.xtela.core.framework.scheduler.SchedulerProxy;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PDDateTime;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;
import com.syrerio.xtela.core.util.XSiteCmdUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

public class CleanupUtility extends XSiteCmdUtility {

    protected static final String UTIL_EVENTS    = "Event";
    protected static final String UTIL_SITESCAN  = "SiteScan";
    protected static final String UTIL_ALERT     = "Alert";
    protected static final String UTIL_AVAILAGENT = "AvailAgent";

    /**
     * Filled from the resource bundle in the static block below; the same values drive argument
     * matching in getArgs and the text printed by usage.
     */
    protected static String  STM_STATS;
    protected static String  EAA_STATS;
    protected static String  CRAWLER_STATS;
    protected static String  CSWI_STATS;
    protected static String  MGMTSRV_STATS;
    protected static String  DBPURGE_CLI;
    protected static String  OPT_NAME_STATS;
    protected static String  OPT_NAME_DELETE;
    protected static String  OPT_NAME_USER;
    protected static String  OPT_NAME_PASSWD;
    protected static String  OPT_NAME_BEGIN;
    protected static String  OPT_NAME_HELP;

   /**
    * Bundle keys, not option text: each is looked up once to produce the matching field above.
    */
   protected static final String STM_PROD     = "stm_prod";
   protected static final String EAA_PROD     = "eaa_prod";
   protected static final String CRAWLER_PROD = "crawler_prod";
   protected static final String CSWI_PROD    = "cswi_prod";
   protected static final String MGMTSRV_PROD = "mgmtsrv_prod";
   protected static final String DBPURGE_NAME = "dbpurge_cli";
   protected static final String OPT_STATS    = "opt_stats";
   protected static final String OPT_DELETE   = "opt_delete";
   protected static final String OPT_USER     = "opt_user";
   protected static final String OPT_PASSWD   = "opt_passwd";
   protected static final String OPT_BEGIN    = "opt_begin";
   protected static final String OPT_HELP     = "opt_help";

    static {
	XSiteCmdUtility.utilityInit();

	// getBundle and getString throw MissingResourceException for a missing bundle or key, so any
	// absent entry makes class initialization fail before main runs.
	ResourceBundle cleanupRB = ResourceBundle.getBundle("cleanup");
	STM_STATS  = cleanupRB.getString(STM_PROD);
	EAA_STATS  = cleanupRB.getString(EAA_PROD);
	CRAWLER_STATS  = cleanupRB.getString(CRAWLER_PROD);
	CSWI_STATS  = cleanupRB.getString(CSWI_PROD);
	MGMTSRV_STATS = cleanupRB.getString(MGMTSRV_PROD);
	DBPURGE_CLI  = cleanupRB.getString(DBPURGE_NAME);
	OPT_NAME_STATS  = cleanupRB.getString(OPT_STATS);         // count stats in db
	OPT_NAME_DELETE  = cleanupRB.getString(OPT_DELETE);        // delete stats from db
	OPT_NAME_USER  = cleanupRB.getString(OPT_USER);
	OPT_NAME_PASSWD  = cleanupRB.getString(OPT_PASSWD);
	OPT_NAME_BEGIN  = cleanupRB.getString(OPT_BEGIN);         // cutoff date option
	OPT_NAME_HELP  = cleanupRB.getString(OPT_HELP);
	}

    /**
     * Created lazily and cached by getScheduler, and shared by every instance in the process.
     */
    private static Scheduler fgScheduler = null;

    /**
     * Bit flags that getArgs ORs into fieldFlags and passes to purgeInfoDlg; as distinct powers of
     * two, a value of 3 asks for both credentials and date.
     */
    public static final int PURGEDB_USER_PW      = 1;
    public static final int PURGEDB_DELETE_DATE  = 2;
 
    // The information after parsing command line
    String username;
    String password;
    /**
     * Holds the very OPT_NAME_STATS, OPT_NAME_DELETE or OPT_NAME_HELP reference, which is what
     * lets makeUtility compare it with ==.
     */
    String utilOper;
    String beginDate;
    /**
     * Product tokens are added in the fixed order of the checks in getArgs, not in the order they
     * appear on the command line.
     */
    Vector prodApps = new Vector();


    protected static TraceService fgTraceService       = null;
    protected static SimpleDateFormat sdf;

    static {
        fgTraceService = Trace.getTraceService("tcmdutil", "cleanutil");
	sdf = new SimpleDateFormat(PDDateTime.dbDateFormat);
        // GMT keeps parse and format from shifting the time by a local offset, and non-lenient
        // parsing rejects out-of-range fields such as a month of 13 instead of rolling them over.
        sdf.setTimeZone((TimeZone.getTimeZone("GMT")));
        sdf.setLenient(false);   // date validation on
    }



    CleanupUtility() {
    }

    private void usage(String prefix) {

      String options =
              "          [ -"+OPT_NAME_USER+" user -"+OPT_NAME_PASSWD+" passwd ] \n" +
              "          [ -"+OPT_NAME_STATS+" [ -before 'YYYY-MM-DD HH:mm:ss' ] |\n" +
              "            -"+OPT_NAME_DELETE+" [ -before 'YYYY-MM-DD HH:mm:ss' ] |\n" +
              "            -"+OPT_NAME_HELP+" ]";

      String cmdlist =
              " [ "+ STM_STATS +" ] [ "+ EAA_STATS +" ] [ "+ CSWI_STATS +" ] " +
              "[ "+ CRAWLER_STATS +" ] [ "+ MGMTSRV_STATS +" ]\n";

       System.out.println("\n" + prefix + " " + DBPURGE_CLI + cmdlist + options + "\n");
    }


    /**
     * Synchronized so that concurrent first calls build only one proxy. If the SchedulerProxy
     * constructor throws MalformedURLException, the error is logged, the field stays null, and the
     * assertion below fails; later calls retry the construction.
     */
    static synchronized Scheduler getScheduler() {
        try {
            if (fgScheduler == null) {
                fgScheduler = new SchedulerProxy();
            }
        } catch (MalformedURLException e) {
            fgTraceService.log(3, 3,
                  "Scheduler not found due to " + e.toString());
        }

        Assert.assert_(fgScheduler != null, "Could not obtain a scheduler");

        return fgScheduler;
    }



    /**
     * The base class only parses arguments and dispatches; running it directly trips the
     * assertion, and the per-product instances built in makeUtility are the ones main executes.
     */
    public void xsExecute(String[] args, BufferedReader rdr) {
        Assert.assert_(false, "CleanupUtility.xsExecute(args,rdr) should never be invoked");
    }

    public void xsExecute() throws DBDeleteException, DBSyncException {
        Assert.assert_(false, "CleanupUtility.xsExecute() should never be invoked");
    }



    /**
     * Chooses one operation with the precedence stats, then help, then delete, and rejects a bad
     * -before value at once. Missing credentials or date are gathered in fieldFlags so that a
     * single dialog asks for all of them at the end.
     */
    public void getArgs(String[] args) throws Exception {

	int fieldFlags = 0;  // 1=username & password, 2=purgeDate

	username = XSOptionHelper.getOption(args, OPT_NAME_USER);
	password = XSOptionHelper.getOption(args, OPT_NAME_PASSWD);

	if (XSOptionHelper.getToggleNonOption(args, STM_STATS))
	     prodApps.addElement(STM_STATS);
	if (XSOptionHelper.getToggleNonOption(args, EAA_STATS))
	     prodApps.addElement(EAA_STATS);
	if (XSOptionHelper.getToggleNonOption(args, CRAWLER_STATS))
	     prodApps.addElement(CRAWLER_STATS);
	if (XSOptionHelper.getToggleNonOption(args, CSWI_STATS))
	     prodApps.addElement(CSWI_STATS);
	if (XSOptionHelper.getToggleNonOption(args, MGMTSRV_STATS))
	     prodApps.addElement(MGMTSRV_STATS);

	if (XSOptionHelper.getToggleOption(args, OPT_NAME_STATS)) {
	    utilOper = OPT_NAME_STATS;
	    beginDate = XSOptionHelper.getOption(args, OPT_NAME_BEGIN);  // opt value after -before
	    if ( beginDate == null ) {  // check if need GUI date input
		fieldFlags = fieldFlags | PURGEDB_DELETE_DATE;
	    }
	    else if( (beginDate = verifyTS(beginDate, sdf)) == null ) {
		throw new IllegalArgumentException(
		"*** begin date format not understood, try '" + PDDateTime.dbDateFormat + "'");
	    }
	}

	else if (XSOptionHelper.getToggleOption(args, OPT_NAME_HELP)) {
	    utilOper = OPT_NAME_HELP;
	}

	else if (XSOptionHelper.getToggleOption(args, OPT_NAME_DELETE)) {
	    utilOper = OPT_NAME_DELETE;
	    beginDate = XSOptionHelper.getOption(args, OPT_NAME_BEGIN);  // opt value after -before
	    if ( beginDate == null ) {  // check if need GUI date input
		fieldFlags = fieldFlags | PURGEDB_DELETE_DATE;
	    }
	    else if( (beginDate = verifyTS(beginDate, sdf)) == null ) {
		throw new IllegalArgumentException(
		"*** begin date format not understood, try '" + PDDateTime.dbDateFormat + "'");
	    }
        }

	else { 
	    // With no operation option, help is chosen and no date is requested.
	    utilOper = OPT_NAME_HELP;  // default to help
	}

	// verify rest of the args are gone
        for (int i=0; i<args.length; i++) {
            if ( args[i] != null )
                throw new IllegalArgumentException(
		"Illegal argument: " + args[i]);
        }

	// check if still need username and password, use GUI
	if ( username == null || password == null ) {
	    fieldFlags = fieldFlags | PURGEDB_USER_PW;
	}

	// do we need GUI?
	if (fieldFlags != 0) {

	    PurgeInfoGui pInfoGui = new PurgeInfoGui();
	    // For example, with no credentials and no -before, fieldFlags is 3 and both branches below
	    // read the same purgeInfo; a null result aborts whichever field was requested.
	    NamePwDateVal purgeInfo = pInfoGui.purgeInfoDlg(fieldFlags);

	    if ((fieldFlags & PURGEDB_USER_PW) != 0) {
		if (purgeInfo == null)
		    throw new IllegalArgumentException(
		"Missing TIMS login information");
		username = purgeInfo.getUserName();
		password = purgeInfo.getUserPasswd();
	    }
            if ((fieldFlags & PURGEDB_DELETE_DATE) != 0) {
		if (purgeInfo == null)
		    throw new IllegalArgumentException(
		"Before date not specified");
		// A date from the dialog is used as returned and is not passed through verifyTS.
		beginDate = purgeInfo.getBeforeDate();
            }
	}

        // if we got here without an exception everything should be ok!
    }


    /**
     * The first parse throws ParseException on bad input, and the catch turns that into null. The
     * second, ParsePosition-based parse returns null on failure instead of throwing. A successful
     * date is re-emitted in the formatter's pattern, so equivalent inputs give the same string.
     */
    protected static String verifyTS(String dateString, SimpleDateFormat formatter) {
	Date newDate = null;
        try {
            newDate = formatter.parse(dateString);
	    fgTraceService.log(1, 3,
				"Date parsed " + newDate);
	    ParsePosition pos = new ParsePosition(0);
            newDate = formatter.parse(dateString, pos);
        }
        catch (Exception e) {
	    fgTraceService.log(3, 3,
				"Date parse exception on user input " + dateString);
	    newDate = null;
        }

	if ( newDate == null ) 
	    return null;

        return formatter.format(newDate);  // normalized to the db date format
    }


    protected static void reportEntriesDeleted(int count, String label) {
        System.out.println("Deleted " + count + " " + label +  " entries.");
    }


    /**
     * getArgs must run before the login, since the credentials may come from the dialog. The
     * utilities run in vector order, and the first exception stops the rest: exit code 2 for an
     * Exception, 3 for any other Throwable, and 0 only when every utility has finished.
     */
    public static void main(String[] args) {

        try {
   	    CleanupUtility context = new CleanupUtility();

	    context.getArgs(args);

	    XSiteCmdUtility.loginToMgmtServer(context.username, context.password);

	    Vector cleanupVec = context.makeUtility();
	    Enumeration cleanupEnum = cleanupVec.elements();

	    while ( cleanupEnum.hasMoreElements() ) {
		// The cast holds because makeUtility adds only the per-product types, each of which
		// supplies its own xsExecute().
		CleanupUtility util = (CleanupUtility)cleanupEnum.nextElement();
		util.xsExecute();
	    }
	}

        catch (Exception e) {
            String msg = e.getMessage();
            System.out.println("Failure occurred: " +
                               ((msg != null) ? msg : "operation could not be performed"));
            e.printStackTrace();
            System.exit(2);
        }

        catch (Throwable t) {
            String msg = t.getMessage();
            System.out.println("Failure occurred: " +
                               ((msg != null) ? msg : "operation could not be performed"));
            t.printStackTrace();
            System.exit(3);
        }

        // normal exit
        System.exit(0);
    }

    private Vector makeUtility() throws IOException{

	Vector cleanupVec = new Vector();

	// Reference comparison is enough here because getArgs assigns the shared static field itself.
	// After usage is printed, the utilities are still built and returned below.
	if ( utilOper == this.OPT_NAME_HELP ) {
	    usage( "Usage: " );
	}

	// one cleanup utility per selected product, or all of them if none selected
	Enumeration prodAppsEnum = prodApps.elements();
	// An empty prodApps means no product token was given, so the else branch adds all five.
	if ( prodAppsEnum.hasMoreElements() ) {
	    while ( prodAppsEnum.hasMoreElements() ) {
	    String prodApp = (String)prodAppsEnum.nextElement();

		if ( prodApp.equals( STM_STATS ) )
		    cleanupVec.addElement(new StmCleanupUtility( STM_STATS, utilOper, beginDate ));
		if ( prodApp.equals( EAA_STATS ) )
		    cleanupVec.addElement(new EAACleanupUtility( EAA_STATS, utilOper, beginDate ));
		if ( prodApp.equals( CRAWLER_STATS ) )
		    cleanupVec.addElement(new CrawlerCleanupUtility( CRAWLER_STATS, utilOper, beginDate ));
		if ( prodApp.equals( CSWI_STATS ) )
		    cleanupVec.addElement(new CswiCleanupUtility( CSWI_STATS, utilOper, beginDate ));
		// The management-server token is handled by EventCleanupUtility.
		if ( prodApp.equals( MGMTSRV_STATS ) )
		    cleanupVec.addElement(new EventCleanupUtility( MGMTSRV_STATS, utilOper, beginDate ));
	    }
	}
	else {
	    cleanupVec.addElement(new StmCleanupUtility( STM_STATS, utilOper, beginDate ));
	    cleanupVec.addElement(new EAACleanupUtility( EAA_STATS, utilOper, beginDate ));
	    cleanupVec.addElement(new CrawlerCleanupUtility( CRAWLER_STATS, utilOper, beginDate ));
	    cleanupVec.addElement(new CswiCleanupUtility( CSWI_STATS, utilOper, beginDate ));
	    // Same order as the usage listing except crawler, which runs before cswi.
	    cleanupVec.addElement(new EventCleanupUtility( MGMTSRV_STATS, utilOper, beginDate ));
        }

	return cleanupVec;
    } 
}
