/*
 * Runs one admin operation on the generic event log entries, picked by the operation word given at
 * construction: print usage examples, delete entries by the date, or count them. The constructor
 * only stores its three strings, and xsExecute reads them.
 */
import com.syrerio.xtela.core.objectmodel.common.GenericEventlog;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.text.MessageFormat;

class EventCleanupUtility extends CleanupUtility {

    private String cmdName;
    private String utilOper;
    private String beginDate;


    /**
     * The values are kept as given and nothing is checked here; a null operation word fails at the
     * first equalsIgnoreCase in xsExecute.
     */
    EventCleanupUtility(String p_cmdName, String p_utilOper, String p_beginDate) {
	cmdName = p_cmdName;
	utilOper = p_utilOper;
	beginDate = p_beginDate;
    }

    public void xsExecute()
        throws DBDeleteException, DBSyncException
    {

        System.out.println(MGMTSRV_STATS + " Admin Utility ");

	// Operation words are compared ignoring case and tried in the order help, delete, stats; any
	// other word throws.
	if ( utilOper.equalsIgnoreCase( OPT_NAME_HELP ) ) {
	    MessageFormat msgf = new MessageFormat(
	    "Examples:\n" +
	    "  {0} {1} -stats [-before 'YYYY-MM-DD HH:mm:ss']\n" +
	    "  {0} {1} -delete [-before 'YYYY-MM-DD HH:mm:ss']" );

	    // {0} becomes DBPURGE_CLI and {1} the command name, so each example line reads as the CLI,
	    // then this command, then its option.
	    Object[] fmtargs = new Object[2];
	    fmtargs[0] = DBPURGE_CLI;
	    fmtargs[1] = cmdName;
	    System.out.println(msgf.format(fmtargs));
	    return;
	}

	else if ( utilOper.equalsIgnoreCase( OPT_NAME_DELETE ) ) {
	    // A DBDeleteException from the delete is not caught here; it leaves xsExecute as declared.
	    int count = GenericEventlog.deleteEventidByDate(2, beginDate);
	    reportEntriesDeleted(count, MGMTSRV_STATS );
	}

	else if ( utilOper.equalsIgnoreCase( OPT_NAME_STATS ) ) {
	    try {
	        int count = GenericEventlog.countEventidByDate(2, beginDate);
		System.out.println("There are " + count + " " + MGMTSRV_STATS + " entries.");
	    }
	    catch (DBSyncException e) {
		// The read failure is rethrown as a new DBSyncException whose message carries the
		// original's text.
		throw new DBSyncException(
		    "*** Could not read statistics due to error: " + e  );
	    }
	}

	else {
            throw new IllegalArgumentException(
                "Unknown utility operation: " + utilOper );
        }
	return;
    }
}
