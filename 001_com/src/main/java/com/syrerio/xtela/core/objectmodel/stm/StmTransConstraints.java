/*
 * Holds one set of per-transaction checks (affirm and violate search-string lists, a response-code
 * list, service-time and round-trip-time limits, and a transaction index) tied to a task
 * constraint id, and moves it to and from the database through the StmTransConstraints_DBManager
 * singleton. Two flags drive persistence: m_exists_indb chooses between update and insert in
 * persist(), and m_insync_withdb, cleared by every setter, lets persist() skip the write when
 * nothing changed. sync(), readByIndex and readByConstraintID load rows whose eight columns map in
 * order to the fields, turning null strings into empty strings. Inserting or deleting also adds or
 * drops this instance in the StmTransConstraintsFactory cache keyed by UUID.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class StmTransConstraints implements PersistentObject {

    /**
     * Primary key, and the key under which the factory caches this instance; after an insert,
     * persist() replaces it with the value the DB manager returns.
     */
    private String m_UUID;
    /**
     * Id of the owning task constraint; readByConstraintID fetches every row sharing it, and
     * readByIndex pairs it with m_transIndex.
     */
    private String m_StmTaskConstrId;
    /**
     * This field and the next two are each kept as one delimited string, the form written to the
     * database; the array getters and setters split or join it with delimiter.
     */
    private String m_searchStringAffirmList;
    private String m_searchStringViolateList;
    private String m_responseCodeList;
    /**
     * Both time limits start at -1 in the default and UUID-only constructors, while m_transIndex
     * starts at 0.
     */
    private long m_serviceTimeConstraint;
    private long m_roundTripTimeConstraint;
    /**
     * Position of this entry among those sharing m_StmTaskConstrId; readByIndex looks up a row by
     * that pair.
     */
    private int m_transIndex;
    // delimiter to be used to combine lists to String
   private static final String delimiter =  new String(new char[] { ',', (char) 21 });

    /**
     * Prints every field to standard output, one per line, with the list fields shown in their
     * stored delimited form rather than split.
     */
    public void DBG_println() {
         System.out.println("[StmTransConstraints]");
         System.out.println("UUID: " + this.m_UUID);
         System.out.println("StmTaskConstrId: " + this.m_StmTaskConstrId);
         System.out.println("searchStringAffirmList: " + this.m_searchStringAffirmList);
         System.out.println("searchStringViolateList: " + this.m_searchStringViolateList);
         System.out.println("responseCodeList: " + this.m_responseCodeList);
         System.out.println("serviceTimeConstraint: " + this.m_serviceTimeConstraint);
         System.out.println("roundTripTimeConstraint: " + this.m_roundTripTimeConstraint);
         System.out.println("transIndex: " + this.m_transIndex);
     }

    /**
     * default (empty) Class constructor, creates an instance of
     * StmTransConstraints. Initialize member variables to default values.
     **/
    public StmTransConstraints() {

        //default constructor will initialize members to default values
        m_UUID = "";
        m_StmTaskConstrId = "";
        m_searchStringAffirmList = "";
        m_searchStringViolateList = "";
        m_responseCodeList = "";
        m_serviceTimeConstraint = -1;
        m_roundTripTimeConstraint = -1;
        m_transIndex = 0;

        // A new object is neither stored nor in sync, so its first persist() takes the insert
        // branch.
        m_insync_withdb = false;
        m_exists_indb = false;

        //Get reference to singleton StmTransConstraintsDBManager
        m_StmTransConstraints_DBManager = StmTransConstraints_DBManager.instance();

    }

    /**
     * Class constructor, creates an instance of StmTransConstraints with
     * parameters.
     * 
     * @param UUID
     * @param StmTaskConstrId
     * @param searchStringAffirmList
     * @param searchStringViolateList
     * @param responseCodeList
     * @param serviceTimeConstraint
     * @param roundTripTimeConstraint
     * @param transIndex
     * 
     **/
    public StmTransConstraints(String UUID,
                               String StmTaskConstrId,
                               String searchStringAffirmList,
                               String searchStringViolateList,
                               String responseCodeList,
                               long serviceTimeConstraint,
                               long roundTripTimeConstraint,
                               int transIndex) {

        // The caller's UUID is kept, yet m_exists_indb stays false below, so persist() still
        // inserts and then overwrites m_UUID with whatever the DB manager returns.
        m_UUID = UUID;
        m_StmTaskConstrId = StmTaskConstrId;
        m_searchStringAffirmList = searchStringAffirmList;
        m_searchStringViolateList = searchStringViolateList;
        m_responseCodeList = responseCodeList;
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_roundTripTimeConstraint = roundTripTimeConstraint;
        m_transIndex = transIndex;

        m_insync_withdb = false;
        m_exists_indb = false;

        //Get reference to singleton StmTransConstraintsDBManager
        m_StmTransConstraints_DBManager = StmTransConstraints_DBManager.instance();

    }

    /**
     * Class constructor, creates an instance of StmTransConstraints with
     * parameters.
     * 
     * @param StmTaskConstrId
     * @param searchStringAffirmList
     * @param searchStringViolateList
     * @param responseCodeList
     * @param serviceTimeConstraint
     * @param roundTripTimeConstraint
     * @param transIndex
     * 
     **/
    public StmTransConstraints(
                               String StmTaskConstrId,
                               String searchStringAffirmList,
                               String searchStringViolateList,
                               String responseCodeList,
                               long serviceTimeConstraint,
                               long roundTripTimeConstraint,
                               int transIndex) {

        // No UUID yet; persist() obtains one from the DB manager's insert.
        m_UUID = "";
        m_StmTaskConstrId = StmTaskConstrId;
        m_searchStringAffirmList = searchStringAffirmList;
        m_searchStringViolateList = searchStringViolateList;
        m_responseCodeList = responseCodeList;
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_roundTripTimeConstraint = roundTripTimeConstraint;
        m_transIndex = transIndex;

        m_insync_withdb = false;
        m_exists_indb = false;

        //Get reference to singleton StmTransConstraintsDBManager
        m_StmTransConstraints_DBManager = StmTransConstraints_DBManager.instance();

    }

    /**
     * Class constructor, creates an instance of StmTransConstraints. Note that this
     * constructor, does not read from the database. If an instance of the
     * object exists in the database, then need to get instance of the object
     * from the factory.
     * 
     * @param UUID
     **/
    public StmTransConstraints(String UUID) {

        m_UUID = UUID;

        m_StmTaskConstrId = "";
        m_searchStringAffirmList = "";
        m_searchStringViolateList = "";
        m_responseCodeList = "";
        m_serviceTimeConstraint = -1;
        m_roundTripTimeConstraint = -1;
        m_transIndex = 0;

        m_insync_withdb = false;
        // Marked as already stored but not in sync: createStmTransConstraints follows this
        // constructor with sync() to load the row, while createStmTransConstraintsNoSync keeps
        // these defaults, and a persist() on either takes the update branch.
        m_exists_indb = true;

        //Get reference to singleton StmTransConstraintsDBManager
        m_StmTransConstraints_DBManager = StmTransConstraints_DBManager.instance();

    }

    /** 
     * @return UUID
     * */
    public String getUUID() {

        return m_UUID;
    }

    /**
     * @return StmTaskConstrId
     **/
    public String getStmTaskConstrId() {
        return m_StmTaskConstrId;
    }

    /**
     * @param StmTaskConstrId
     **/
    public void setStmTaskConstrId(String StmTaskConstrId) {
        m_StmTaskConstrId = StmTaskConstrId;
        // Every setter clears this flag so the next persist() writes the change; getters leave it
        // untouched.
        m_insync_withdb = false;
    }

    /**
     * @return searchStringAffirmList
     **/
    public String[] getSearchStringAffirmList() {
        // Splits the stored string on delimiter at each call; the String overload of the setter
        // stores its argument as-is, so that argument must already use the same delimiter for this
        // split to give the intended items.
        return StringtoStringArray.stringtoStringArray( m_searchStringAffirmList, delimiter );
    }

    /**
     * @param searchStringAffirmList
     **/
    public void setSearchStringAffirmList(String searchStringAffirmList) {
        this.m_searchStringAffirmList = searchStringAffirmList;
        m_insync_withdb = false;
    }

    /**
     * @param searchStringAffirmList
     **/
    public void setSearchStringAffirmList(String[] searchStringAffirmList) {
        // Joins the items with delimiter into the single stored string, the inverse of the
        // getter's split.
        this.m_searchStringAffirmList = StringtoStringArray.stringArraytoString( searchStringAffirmList, delimiter );
        m_insync_withdb = false;
    }

    /**
     * @return searchStringViolateList
     **/
    public String[] getSearchStringViolateList() {
        // Same split as the affirm list, on the violate list's stored string.
        return StringtoStringArray.stringtoStringArray( m_searchStringViolateList, delimiter );
    }

    /**
     * @param searchStringViolateList
     **/
    public void setSearchStringViolateList(String searchStringViolateList) {
        this.m_searchStringViolateList = searchStringViolateList;
        m_insync_withdb = false;
    }

    /**
     * @param searchStringViolateList
     **/
    public void setSearchStringViolateList(String[] searchStringViolateList) {
        this.m_searchStringViolateList = StringtoStringArray.stringArraytoString( searchStringViolateList, delimiter );
        m_insync_withdb = false;
    }

    /**
     * @return responseCodeList
     **/
    public String[] getResponseCodeList() {
        // Same split as the other list getters, on the response-code string.
        return StringtoStringArray.stringtoStringArray( m_responseCodeList, delimiter );
    }

    /**
     * @param responseCodeList
     **/
    public void setResponseCodeList(String responseCodeList) {
        this.m_responseCodeList = responseCodeList;
        m_insync_withdb = false;
    }

    /**
     * @param responseCodeList
     **/
    public void setResponseCodeList(String[] responseCodeList) {
        this.m_responseCodeList = StringtoStringArray.stringArraytoString( responseCodeList, delimiter );
        m_insync_withdb = false;
    }

    /**
     * @return serviceTimeConstraint
     **/
    public long getServiceTimeConstraint() {
        return m_serviceTimeConstraint;
    }

    /**
     * @param serviceTimeConstraint
     **/
    public void setServiceTimeConstraint(long serviceTimeConstraint) {
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_insync_withdb = false;
    }

    /**
     * @return roundTripTimeConstraint
     **/
    public long getRoundTripTimeConstraint() {
        return m_roundTripTimeConstraint;
    }

    /**
     * @param roundTripTimeConstraint
     **/
    public void setRoundTripTimeConstraint(long roundTripTimeConstraint) {
        m_roundTripTimeConstraint = roundTripTimeConstraint;
        m_insync_withdb = false;
    }

    /**
     * @return transIndex
     **/
    public int getTransIndex() {
        return m_transIndex;
    }

    /**
     * @param transIndex
     **/
    public void setTransIndex(int transIndex) {
        this.m_transIndex = transIndex;
        m_insync_withdb = false;
    }

    /**
     * These four accessors are package-private, so only classes in this package can read or force
     * the persistence flags directly.
     */
    boolean get_exists_indb() {
        return m_exists_indb;
    }

    void set_exists_indb(boolean flag) {
        m_exists_indb = flag;
    }

    boolean get_insync_withdb() {
        return m_insync_withdb;
    }

    void set_insync_withdb(boolean flag) {
        m_insync_withdb = flag;
    }

    /**
     * Reloads all eight fields from the row keyed by m_UUID. A missing row throws
     * DBNoSuchElementException, and any SQLException, including one from closing, becomes
     * DBSyncException; both flags are set only after a successful read.
     */
    public boolean sync() throws DBSyncException, DBNoSuchElementException {

        ResultSet rset = null;

        try {

            rset = m_StmTransConstraints_DBManager.readStmTransConstraints(m_UUID);

            // Only the first row of the result is read.
            if (rset.next()) {

                // Assigns the column, then swaps null for "", keeping every string field non-null;
                // the list getters and equals() call methods on these fields.
                m_UUID = ((m_UUID = rset.getString(1)) == null) ? "" : m_UUID;

                m_StmTaskConstrId = ((m_StmTaskConstrId = rset.getString(2)) == null) ? "" : m_StmTaskConstrId;

                m_searchStringAffirmList = ((m_searchStringAffirmList = rset.getString(3)) == null) ? ""
                        : m_searchStringAffirmList;

                m_searchStringViolateList = ((m_searchStringViolateList = rset.getString(4)) == null) ? ""
                        : m_searchStringViolateList;

                m_responseCodeList = ((m_responseCodeList = rset.getString(5)) == null) ? "" : m_responseCodeList;

                // JDBC getLong returns 0 for SQL NULL, so a null limit in the row reads back as 0,
                // not the -1 the constructors use.
                m_serviceTimeConstraint = rset.getLong(6);

                m_roundTripTimeConstraint = rset.getLong(7);

                m_transIndex = rset.getInt(8);

            }
            else {

                throw new DBNoSuchElementException();

            }

        }
        catch (SQLException e1) {
            throw new DBSyncException();

        }
        finally {

            // Closing in finally releases the result set on every path; a close failure throws
            // DBSyncException, which replaces any exception already propagating from the try
            // block.
            try {
                if (rset != null) {
                    rset.close();
                }
            }
            catch (SQLException e2) {
                throw new DBSyncException();
            }

        }

        // Reached only when a row was read, since the no-row path throws above.
        m_exists_indb = true;
        m_insync_withdb = true;

        return true;
    }

    /**
     * Writes only when m_insync_withdb is false. A stored object is updated under its UUID;
     * otherwise a row is inserted, m_UUID takes the key the DB manager returns, and the factory
     * caches the object under that key. Either way the object ends in sync.
     */
    public void persist() throws DBPersistException {

        if (m_insync_withdb == true)
            return; // No persistence necessary

        if (m_exists_indb == true) {

            // Already persisted, do update
            m_StmTransConstraints_DBManager.updateStmTransConstraints(
                                                             m_UUID,
                                                             m_StmTaskConstrId,
                                                             m_searchStringAffirmList,
                                                             m_searchStringViolateList,
                                                             m_responseCodeList,
                                                             m_serviceTimeConstraint,
                                                             m_roundTripTimeConstraint,
                                                             m_transIndex);

        }
        else {

            // The cache entry must be made after this assignment, because cacheReference builds
            // its key from getUUID().
            m_UUID = m_StmTransConstraints_DBManager.persistStmTransConstraints(
                                                                        m_UUID,
                                                                        m_StmTaskConstrId,
                                                                        m_searchStringAffirmList,
                                                                        m_searchStringViolateList,
                                                                        m_responseCodeList,
                                                                        m_serviceTimeConstraint,
                                                                        m_roundTripTimeConstraint,
                                                                                m_transIndex);

            m_exists_indb = true;

            // Cache the reference
            StmTransConstraintsFactory.instance();
            // instance() above only ensures the singleton exists; the cache methods themselves are
            // static.
            StmTransConstraintsFactory.cacheReference(this);

        }

        m_insync_withdb = true;
    }

    /**
     * Deletes the row, clears both flags so that a later persist() takes the insert branch, and
     * removes the cache entry keyed by the current UUID.
     */
    public void delete() throws DBDeleteException {

        m_StmTransConstraints_DBManager.deleteStmTransConstraints(m_UUID);

        m_exists_indb = false;
        m_insync_withdb = false;

        // Remove the reference from the cache
        StmTransConstraintsFactory.instance();
        StmTransConstraintsFactory.removeReference(this);

    }

    /**
     * Returns a new, uncached object filled from the first row matching p_StmTaskConstrId and
     * p_transIndex, or null when no row matches; SQL errors become DBSyncException.
     */
    public static StmTransConstraints readByIndex(String p_StmTaskConstrId,
                                           int p_transIndex) throws DBSyncException {

        ResultSet rset = null;
        // An instance is built first because the DB manager reference is an instance field; the
        // same object becomes the result only when a row is found.
        StmTransConstraints transConstr = new StmTransConstraints();
        StmTransConstraints ret = null;

        try {

            rset = transConstr.m_StmTransConstraints_DBManager.readStmTransConstraintsByIndex(p_StmTaskConstrId,
                                                                                      p_transIndex);

            if (rset.next()) {

                ret = transConstr;

                transConstr.m_UUID = ((transConstr.m_UUID = rset.getString(1)) == null) ? "" : transConstr.m_UUID;

                transConstr.m_StmTaskConstrId = ((transConstr.m_StmTaskConstrId = rset.getString(2)) == null) ? ""
                        : transConstr.m_StmTaskConstrId;

                transConstr.m_searchStringAffirmList = ((transConstr.m_searchStringAffirmList = rset.getString(3)) == null) ? ""
                        : transConstr.m_searchStringAffirmList;

                transConstr.m_searchStringViolateList = ((transConstr.m_searchStringViolateList = rset.getString(4)) == null) ? ""
                        : transConstr.m_searchStringViolateList;

                transConstr.m_responseCodeList = ((transConstr.m_responseCodeList = rset.getString(5)) == null) ? ""
                        : transConstr.m_responseCodeList;

                transConstr.m_serviceTimeConstraint = rset.getLong(6);

                transConstr.m_roundTripTimeConstraint = rset.getLong(7);

                transConstr.m_transIndex = rset.getInt(8);

            }

        }
        catch (SQLException e1) {
            throw new DBSyncException();

        }
        finally {

            try {
                if (rset != null) {
                    rset.close();
                }
            }
            catch (SQLException e2) {
                throw new DBSyncException();
            }

        }
        transConstr.m_exists_indb = true;
        transConstr.m_insync_withdb = true;

        return ret;
    }

    /**
     * Returns one StmTransConstraints per row for the task constraint id, in the order of the DB
     * manager's result set, or an empty Vector when none match. Each object is marked stored and
     * in sync but is not added to the factory cache.
     */
    public static Vector readByConstraintID( String p_StmTaskConstrId ) throws DBSyncException {
        ResultSet rset = null;
        Vector vec = new Vector();
        StmTransConstraints transConstr;

        try {

            rset = StmTransConstraints_DBManager.instance()
                    .readStmTransConstraintsByID( p_StmTaskConstrId );
            while (rset.next()) {
                // A new object per row, so each Vector element is a separate instance.
                transConstr = new StmTransConstraints();

                transConstr.m_UUID = ((transConstr.m_UUID = rset.getString(1)) == null) ? "" : transConstr.m_UUID;

                transConstr.m_StmTaskConstrId = ((transConstr.m_StmTaskConstrId = rset.getString(2)) == null) ? ""
                        : transConstr.m_StmTaskConstrId;

                transConstr.m_searchStringAffirmList = ((transConstr.m_searchStringAffirmList = rset.getString(3)) == null) ? ""
                        : transConstr.m_searchStringAffirmList;

                transConstr.m_searchStringViolateList = ((transConstr.m_searchStringViolateList = rset.getString(4)) == null) ? ""
                        : transConstr.m_searchStringViolateList;

                transConstr.m_responseCodeList = ((transConstr.m_responseCodeList = rset.getString(5)) == null) ? ""
                        : transConstr.m_responseCodeList;

                transConstr.m_serviceTimeConstraint = rset.getLong(6);

                transConstr.m_roundTripTimeConstraint = rset.getLong(7);

                transConstr.m_transIndex = rset.getInt(8);

                transConstr.m_exists_indb = true;
                transConstr.m_insync_withdb = true;

                vec.addElement(transConstr);

            }

        }
        catch (SQLException e1) {
            throw new DBSyncException();
        }
        finally {

            try {
                if (rset != null) {
                    rset.close();
                }
            }
            catch (SQLException e1) {
                throw new DBSyncException();
            }
        }

        return vec;

    }

    /**
     * Full comparison, including UUID and task constraint id. The parameter type is
     * StmTransConstraints, so this overload does not override Object.equals and is chosen only
     * when the argument's static type is this class.
     */
    public boolean equals(StmTransConstraints inTransConstraints) {
        return( equals(inTransConstraints, false) );
    }

    /**
     * With ignoreUniqueFields true, only the content fields are compared, so copies under
     * different UUIDs or constraint ids can match. UUIDs compare ignoring case ("ab" equals "AB");
     * every other string compares exactly. A null argument throws NullPointerException.
     */
    public boolean equals(StmTransConstraints StmTransConstraintsObj, boolean ignoreUniqueFields) {

    	if (!ignoreUniqueFields &&
            (!(StmTransConstraintsObj.m_UUID.equalsIgnoreCase(m_UUID)) ||
              !(StmTransConstraintsObj.m_StmTaskConstrId.equals(m_StmTaskConstrId)) ))
            return false;
        else
            if (!(StmTransConstraintsObj.m_searchStringAffirmList.equals(m_searchStringAffirmList)) ||
                    !(StmTransConstraintsObj.m_searchStringViolateList.equals(m_searchStringViolateList)) ||
                    !(StmTransConstraintsObj.m_responseCodeList.equals(m_responseCodeList)) ||
                    m_serviceTimeConstraint != StmTransConstraintsObj.m_serviceTimeConstraint ||
                    m_roundTripTimeConstraint != StmTransConstraintsObj.m_roundTripTimeConstraint ||
                    m_transIndex != StmTransConstraintsObj.m_transIndex)
                return false;
            else
                return true;

    }

    /**
     * Set from StmTransConstraints_DBManager.instance() in every constructor; all reads and writes
     * of this object go through it.
     */
    private StmTransConstraints_DBManager m_StmTransConstraints_DBManager;

    /**
     * False after construction or any setter; true after sync(), persist() or a static read fills
     * the object.
     */
    private boolean m_insync_withdb;
    /**
     * Chooses update over insert in persist(); true for the UUID-only constructor and after any
     * load or insert, false after delete().
     */
    private boolean m_exists_indb;

}
