/*
 * Runs one admin operation on the STM statistics, picked by the operation word given at
 * construction: print usage examples, delete, or count. Each delete and each count combines two
 * sources, the StmStatistics rows and the generic event log entries, and reports their sum under
 * one label. The constructor only stores its three strings for xsExecute.
 */
import com.syrerio.xtela.core.objectmodel.common.GenericEventlog;
import com.syrerio.xtela.core.objectmodel.stm.StmStatistics;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.text.MessageFormat;

class StmCleanupUtility extends CleanupUtility {

    private String cmdName;
    private String utilOper;
    private String beginDate;


    /**
     * The values are kept as given; a null operation word fails at the first equalsIgnoreCase in
     * xsExecute.
     */
    StmCleanupUtility(String p_cmdName, String p_utilOper, String p_beginDate) {
	cmdName = p_cmdName;
	utilOper = p_utilOper;
	beginDate = p_beginDate;
    }

    public void xsExecute()
        throws DBDeleteException, DBSyncException
    {

        System.out.println(STM_STATS + " Admin Utility ");

	// Operation words are compared ignoring case, in the order help, delete, stats; anything else
	// throws IllegalArgumentException.
	if ( utilOper.equalsIgnoreCase( OPT_NAME_HELP ) ) {
	    MessageFormat msgf = new MessageFormat(
	    "Examples:\n" +
	    "  {0} {1} -stats [-before 'YYYY-MM-DD HH:mm:ss']\n" +
	    "  {0} {1} -delete [-before 'YYYY-MM-DD HH:mm:ss']" );

	    Object[] fmtargs = new Object[2];
	    fmtargs[0] = DBPURGE_CLI;
	    fmtargs[1] = cmdName;
	    System.out.println(msgf.format(fmtargs));
	    return;
	}

	else if ( utilOper.equalsIgnoreCase( OPT_NAME_DELETE ) ) {
	    int count;
	    try {
	        // The two deletes run in order and their counts are added; if the second throws, the
	        // first has already returned and nothing is reported.
	        count = StmStatistics.deleteByDate(beginDate);
	        count += GenericEventlog.deleteEventidByDate(4, beginDate);
		reportEntriesDeleted(count, STM_STATS );
	    }
	    catch (DBDeleteException e) {
		// A delete failure is rethrown as a new DBDeleteException whose message carries the
		// original's text.
		throw new DBDeleteException(
		    "*** Unable to delete due to error: " + e  );
	    }
	}

	else if ( utilOper.equalsIgnoreCase( OPT_NAME_STATS ) ) {
	    int count;
	    try {
	        // countEntries takes no date, so only the event log part of the total is limited by
	        // beginDate.
	        count = StmStatistics.countEntries();
	        count += GenericEventlog.countEventidByDate(4, beginDate);
		System.out.println("There are " + count + " " + STM_STATS + " entries.");
	    }
	    catch (DBSyncException e) {
		// A read failure from either count is rethrown with the original's text in its message.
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
