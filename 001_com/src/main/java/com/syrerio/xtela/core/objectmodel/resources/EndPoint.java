/*
 * Holds one endpoint record in memory and keeps it in step with a 16-column database row through
 * EndPoint_DBManager. Two flags drive the persistence cycle. m_exists_indb decides whether persist
 * updates the existing row or inserts a new one. m_insync_withdb lets persist return without
 * writing; every setter clears it, and sync or a successful persist sets it. Static lookups read
 * the whole table through getEndPoints and build instances via EndPointFactory. The int features
 * field packs capability, flavor, attribute, interpreter and locale bytes, using the mask,
 * clear-mask and shift constants at the end of the class.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.task.Task;
import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements the PersistentObject cycle of sync, persist and delete on top of PrincipalResource,
 * and reports itself as an ENDPOINT resource keyed by its UUID.
 */
public class EndPoint extends PrincipalResource implements PersistentObject {
    /**
     * Writes every field to standard output, but prints a fixed mask in place of the stored
     * password.
     */
    public void DBG_println() {
        System.out.println("[EndPoint]");
        System.out.println("UUID: " + m_UUID);
        System.out.println("name: " + m_name);
        System.out.println("description: " + m_description);
        System.out.println("adminDomainName: " + m_adminDomainName);
        System.out.println("ipaddress: " + m_ipaddress);
        System.out.println("owner_userID: " + m_owner_userID);
        System.out.println("owner_mgmtsrvID: " + m_owner_mgmtsrvID);
        System.out.println("password: ****");
        System.out.println("certificateID: " + m_certificateID);
        System.out.println("creator: " + m_creator);
        System.out.println("creationTimestamp: " + m_creationTimestamp);
        System.out.println("features: " + m_features);
        System.out.println("appData: " + m_appData);
        System.out.println("state: " + m_state);
    }

    /**
     * Blank record: both flags are false, so the first persist takes the insert path, and persist
     * refuses it until a non-empty name has been set.
     */
    public EndPoint() {
        m_UUID = "";
        m_name = "";
        m_description = "";
        m_adminDomainName = "";
        m_ipaddress = "";
        m_owner_userID = "";
        m_owner_mgmtsrvID = "";
        m_password = "";
        m_certificateID = 0;
        m_creator = "";
        m_creationTimestamp = 0;
        m_features = 0;
        m_state = INITIAL;
        m_appData = "";
        m_offsetFromGMT = "";
        m_version = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        // Each instance takes the DB manager from EndPoint_DBManager.instance() rather than
        // receiving one from its caller.
        m_EndPoint_DBManager = EndPoint_DBManager.instance();
    }

    /**
     * Full record with a caller-chosen UUID; m_exists_indb is false, so persist inserts and then
     * replaces m_UUID with whatever persistEndPoint returns.
     */
    public EndPoint(String UUID, String name, String description, String adminDomainName, String ipaddress, String owner_userID, String owner_mgmtsrvID, String password, int certificateID, String creator) {
        m_UUID = UUID;
        m_name = name;
        m_description = description;
        m_adminDomainName = adminDomainName;
        m_ipaddress = ipaddress;
        m_owner_userID = owner_userID;
        m_owner_mgmtsrvID = owner_mgmtsrvID;
        m_password = password;
        m_certificateID = certificateID;
        m_creator = creator;
        m_creationTimestamp = 0;
        m_features = 0;
        m_state = INITIAL;
        m_appData = "";
        m_offsetFromGMT = "";
        m_version = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EndPoint_DBManager = EndPoint_DBManager.instance();
    }

    /**
     * Same as the full constructor but with a blank UUID, so the UUID is known only after persist
     * returns from the insert.
     */
    public EndPoint(String name, String description, String adminDomainName, String ipaddress, String owner_userID, String owner_mgmtsrvID, String password, int certificateID, String creator) {
        m_UUID = "";
        m_name = name;
        m_description = description;
        m_adminDomainName = adminDomainName;
        m_ipaddress = ipaddress;
        m_owner_userID = owner_userID;
        m_owner_mgmtsrvID = owner_mgmtsrvID;
        m_password = password;
        m_certificateID = certificateID;
        m_creator = creator;
        m_creationTimestamp = 0;
        m_features = 0;
        m_state = INITIAL;
        m_appData = "";
        m_offsetFromGMT = "";
        m_version = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EndPoint_DBManager = EndPoint_DBManager.instance();
    }

    /**
     * Handle for a row that is assumed to exist: only the UUID is filled in, and sync must run to
     * load the remaining fields.
     */
    public EndPoint(String UUID) {
        m_UUID = UUID;
        m_name = "";
        m_description = "";
        m_adminDomainName = "";
        m_ipaddress = "";
        m_owner_userID = "";
        m_owner_mgmtsrvID = "";
        m_password = "";
        m_certificateID = 0;
        m_creator = "";
        m_creationTimestamp = 0;
        m_features = 0;
        m_state = INITIAL;
        m_appData = "";
        m_offsetFromGMT = "";
        m_version = "";
        m_insync_withdb = false;
        // Unlike the other constructors this assumes a stored row, so a persist on this object
        // takes the update path keyed by m_UUID.
        m_exists_indb = true;
        m_EndPoint_DBManager = EndPoint_DBManager.instance();
    }

    /**
     * Delegates with ignoreVolatileFields false, so UUID, creator, timestamp and state must also
     * match; as an overload taking EndPoint it does not override Object.equals.
     */
    public boolean equals(EndPoint inEndPoint) {
        return equals(inEndPoint, false);
    }

    /**
     * Volatile fields are UUID, creator, creationTimestamp and state, and they are checked only
     * when the flag is false. Name and password compare case-sensitively, the other strings ignore
     * case, and the ints must match exactly. For example, two records differing only in state
     * INITIAL versus INSTALLED are equal when the flag is true.
     */
    public boolean equals(EndPoint inEndPoint, boolean ignoreVolatileFields) {
        if (!ignoreVolatileFields && (!StringCompare.equalsIgnoreCase(inEndPoint.m_UUID, m_UUID) || !StringCompare.equalsIgnoreCase(inEndPoint.m_creator, m_creator) || inEndPoint.m_creationTimestamp != m_creationTimestamp || !StringCompare.equalsIgnoreCase(inEndPoint.m_state, m_state)))
            return false;
        if (StringCompare.equals(inEndPoint.m_name, m_name) && StringCompare.equalsIgnoreCase(inEndPoint.m_description, m_description) && StringCompare.equalsIgnoreCase(inEndPoint.m_adminDomainName, m_adminDomainName) && StringCompare.equalsIgnoreCase(inEndPoint.m_ipaddress, m_ipaddress) && StringCompare.equalsIgnoreCase(inEndPoint.m_owner_userID, m_owner_userID) && StringCompare.equalsIgnoreCase(inEndPoint.m_owner_mgmtsrvID, m_owner_mgmtsrvID) && StringCompare.equals(inEndPoint.m_password, m_password) && inEndPoint.m_certificateID == m_certificateID && inEndPoint.m_features == m_features && StringCompare.equalsIgnoreCase(inEndPoint.m_appData, m_appData) && StringCompare.equalsIgnoreCase(inEndPoint.m_offsetFromGMT, m_offsetFromGMT) && StringCompare.equalsIgnoreCase(inEndPoint.m_version, m_version))
            return true;
        return false;
    }

    public String getUUID() {
        return m_UUID;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Each setter clears m_insync_withdb, even if the new value equals the old one, so the next
     * persist always writes.
     */
    public void setName(String name) {
        m_name = name;
        m_insync_withdb = false;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
        m_insync_withdb = false;
    }

    public String getAdminDomainName() {
        return m_adminDomainName;
    }

    public void setAdminDomainName(String adminDomainName) {
        m_adminDomainName = adminDomainName;
        m_insync_withdb = false;
    }

    public String getIpaddress() {
        return m_ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        m_ipaddress = ipaddress;
        m_insync_withdb = false;
    }

    public String getOwner_userID() {
        return m_owner_userID;
    }

    public void setOwner_userID(String owner_userID) {
        m_owner_userID = owner_userID;
        m_insync_withdb = false;
    }

    public String getOwner_mgmtsrvID() {
        return m_owner_mgmtsrvID;
    }

    public void setOwner_mgmtsrvID(String owner_mgmtsrvID) {
        m_owner_mgmtsrvID = owner_mgmtsrvID;
        m_insync_withdb = false;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
        m_insync_withdb = false;
    }

    public int getCertificateID() {
        return m_certificateID;
    }

    public void setCertificateID(int certificateID) {
        m_certificateID = certificateID;
        m_insync_withdb = false;
    }

    public String getCreator() {
        return m_creator;
    }

    public void setCreator(String creator) {
        m_creator = creator;
        m_insync_withdb = false;
    }

    public long getCreationTimestamp() {
        return m_creationTimestamp;
    }

    /**
     * m_creationTimestamp stays 0 until the insert path of persist stamps it with
     * System.currentTimeMillis().
     */
    public String getCreationTimestampString() {
        return DateUtility.timestampToString(m_creationTimestamp);
    }

    public void setCreationTimestamp(long creationTimestamp) {
        m_creationTimestamp = creationTimestamp;
        m_insync_withdb = false;
    }

    public int getFeatures() {
        return m_features;
    }

    public void setFeatures(int features) {
        m_features = features;
        m_insync_withdb = false;
    }

    public String getAppData() {
        return m_appData;
    }

    public void setAppData(String appData) {
        m_appData = appData;
        m_insync_withdb = false;
    }

    public String getState() {
        return m_state;
    }

    public void setState(String state) {
        m_state = state;
        m_insync_withdb = false;
    }

    public String getGMTOffset() {
        return m_offsetFromGMT;
    }

    /**
     * null is stored as an empty string here and in setVersion, so these two fields never hold
     * null after a setter.
     */
    public void setGMTOffset(String in_offset) {
        m_offsetFromGMT = (in_offset == null) ? "" : in_offset;
        m_insync_withdb = false;
    }

    public String getVersion() {
        return m_version;
    }

    public void setVersion(String in_version) {
        m_version = (in_version == null) ? "" : in_version;
        m_insync_withdb = false;
    }

    /**  Returns locale ID from top-8 bits */
    public int getLocaleID() {
        // The unsigned shift keeps the result in 0..255: with features 0xff000000 this returns
        // 255, whereas a signed shift would give -1.
        return (m_features & LOCALEMASK) >>> LOCALESHIFT;
    }

    /** 
      Sets locale ID in top-8 bits.
    */
    public void setLocaleID(int in_locale_id) {
        // Only the low 8 bits of the argument survive. For example, 0x105 becomes 0x05, shifts to
        // 0x05000000, and replaces B31-B24 while B23-B0 are kept.
        in_locale_id &= APPLICATIONMASK;
        in_locale_id <<= LOCALESHIFT;
        m_features &= LOCALECLEARMASK;
        m_features |= in_locale_id;
        m_insync_withdb = false;
    }

    /**
     * These package-level flag accessors let getEndPoints mark freshly read objects as stored and
     * in sync.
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
     * Reads columns 1 to 16 in a fixed order, which must match the column order of the DB
     * manager's reads. Null strings become "", and JDBC returns 0 for null numeric columns.
     * Neither flag is touched here; sync sets them.
     */
    public void processResultSet(ResultSet rset) throws SQLException {
        String value;
        m_UUID = ((value = rset.getString(1)) == null) ? "" : value;
        m_name = ((value = rset.getString(2)) == null) ? "" : value;
        m_description = ((value = rset.getString(3)) == null) ? "" : value;
        m_adminDomainName = ((value = rset.getString(4)) == null) ? "" : value;
        m_ipaddress = ((value = rset.getString(5)) == null) ? "" : value;
        m_owner_userID = ((value = rset.getString(6)) == null) ? "" : value;
        m_owner_mgmtsrvID = ((value = rset.getString(7)) == null) ? "" : value;
        m_password = ((value = rset.getString(8)) == null) ? "" : value;
        m_certificateID = rset.getInt(9);
        m_creator = ((value = rset.getString(10)) == null) ? "" : value;
        m_creationTimestamp = rset.getLong(11);
        m_features = rset.getInt(12);
        m_appData = ((value = rset.getString(13)) == null) ? "" : value;
        m_state = ((value = rset.getString(14)) == null) ? "" : value;
        m_offsetFromGMT = ((value = rset.getString(15)) == null) ? "" : value;
        m_version = ((value = rset.getString(16)) == null) ? "" : value;
    }

    /**
     * Loads the row for m_UUID into this object. A missing row raises DBNoSuchElementException and
     * any SQLException becomes DBSyncException. The flags change only on success, and the method
     * returns true whenever it returns.
     */
    public boolean sync() throws DBSyncException, DBNoSuchElementException {
        ResultSet rset = null;
        try {
            rset = m_EndPoint_DBManager.readEndPoint(m_UUID);
            // DBNoSuchElementException is not an SQLException, so it passes through the catch
            // unchanged, while the finally block still closes the result set.
            if (rset.next() == false)
                throw new DBNoSuchElementException();
            processResultSet(rset);
        } catch (SQLException e) {
            throw new DBSyncException();
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
                // In Java, an exception thrown from finally replaces whatever exception the try
                // block was already propagating.
                throw new DBSyncException();
            }
        }
        // Reached only after the read and the close both succeed, so a failed sync leaves both
        // flags as they were.
        m_exists_indb = true;
        m_insync_withdb = true;
        return true;
    }

    /**
     * Writes the record only when it differs from the database. A name is required, the state is
     * forced to INSTALLED, and m_exists_indb selects update or insert.
     */
    public void persist() throws DBPersistException {
        if (m_insync_withdb == true)
            return;
        if ("".equals(m_name))
            throw new DBPersistException("An anonymous EndPoint cannot be persisted");
        // Any state given through setState, including RECORDED left by delete, is overwritten by
        // INSTALLED on every write.
        m_state = INSTALLED;
        if (m_exists_indb) {
            System.out.println("Updating EndPoint record in DB ");
            m_EndPoint_DBManager.updateEndPoint(m_UUID, m_name, m_description, m_adminDomainName, m_ipaddress, m_owner_userID, m_owner_mgmtsrvID, m_password, m_certificateID, m_creator, m_creationTimestamp, m_features, m_appData, m_state, m_offsetFromGMT, m_version);
        } else {
            // Only new rows get a creation time; updates keep the timestamp already held in
            // memory.
            m_creationTimestamp = System.currentTimeMillis();
            // The UUID returned by the DB manager replaces the local one, so a blank UUID from the
            // short constructor is filled in here.
            m_UUID = m_EndPoint_DBManager.persistEndPoint(m_UUID, m_name, m_description, m_adminDomainName, m_ipaddress, m_owner_userID, m_owner_mgmtsrvID, m_password, m_certificateID, m_creator, m_creationTimestamp, m_features, m_appData, m_state, m_offsetFromGMT, m_version);
            System.out.println("Persisted new EndPoint record in DB ");
            m_exists_indb = true;
            // Only the insert path hands this object to EndPointFactory; updates leave the factory
            // untouched.
            EndPointFactory.instance();
            EndPointFactory.cacheReference(this);
        }
        // Set after the write, so if the write throws, the flag stays false and a retry writes
        // again.
        m_insync_withdb = true;
    }

    /**
     * Marks the row RECORDED through an update instead of removing it, then clears both flags and
     * hands this object to EndPointFactory.removeReference. A later persist would take the insert
     * path and set the state back to INSTALLED.
     */
    public void delete() throws DBDeleteException {
        m_state = RECORDED;
        System.out.println("Updating EndPoint record in DB ");
        try {
            m_EndPoint_DBManager.updateEndPoint(m_UUID, m_name, m_description, m_adminDomainName, m_ipaddress, m_owner_userID, m_owner_mgmtsrvID, m_password, m_certificateID, m_creator, m_creationTimestamp, m_features, m_appData, m_state, m_offsetFromGMT, m_version);
        } catch (DBPersistException e) {
            // The persist failure is rethrown as a delete failure with the same message; the flags
            // and the factory reference are then left unchanged.
            throw new DBDeleteException(e.getMessage());
        }
        m_exists_indb = false;
        m_insync_withdb = false;
        EndPointFactory.instance();
        EndPointFactory.removeReference(this);
    }

    public String getResourceID() {
        return m_UUID;
    }

    /**
     * Endpoints report the fixed server ID "NONE".
     */
    public String getResourceSrvID() {
        return new String("NONE");
    }

    public String getResourceType() {
        return Resource.ENDPOINT;
    }

    /**
     * Builds a UUID-only handle and tries to sync it. A missing row and a database error both
     * yield false, so callers cannot tell them apart.
     */
    public static boolean exists(String UUID) {
        EndPoint e = new EndPoint(UUID);
        try {
            e.sync();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Reads all endpoints and scans them linearly, matching the UUID case-sensitively, unlike
     * equals. An error is printed and gives null, the same result as no match.
     */
    public static EndPoint getEndPointByUUID(String UUID) {
        try {
            Enumeration endPoints = EndPoint.getEndPoints();
            while (endPoints.hasMoreElements()) {
                EndPoint current = (EndPoint) endPoints.nextElement();
                if (current.getUUID().equals(UUID))
                    return current;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as the UUID lookup; with duplicate names the first row returned by the read wins.
     */
    public static EndPoint getEndPointByName(String name) {
        try {
            Enumeration endPoints = EndPoint.getEndPoints();
            while (endPoints.hasMoreElements()) {
                EndPoint current = (EndPoint) endPoints.nextElement();
                if (current.getName().equals(name))
                    return current;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a snapshot of every stored endpoint. Each row goes through
     * EndPointFactory.createEndPointNoSync and the setters, and rows with UUID "0" are left out of
     * the result. An empty table gives an empty enumeration, and SQL failures become
     * DBSyncException.
     */
    public static Enumeration getEndPoints() throws DBSyncException, DBNoSuchElementException {
        Vector endPoint_vect = new Vector();
        ResultSet rset = null;
        try {
            rset = EndPoint_DBManager.instance().readAllEndPoints();
            while (rset.next()) {
                String value;
                String UUID = ((value = rset.getString(1)) == null) ? "" : value;
                String name = ((value = rset.getString(2)) == null) ? "" : value;
                String description = ((value = rset.getString(3)) == null) ? "" : value;
                String adminDomainName = ((value = rset.getString(4)) == null) ? "" : value;
                String ipaddress = ((value = rset.getString(5)) == null) ? "" : value;
                String owner_userID = ((value = rset.getString(6)) == null) ? "" : value;
                String owner_mgmtsrvID = ((value = rset.getString(7)) == null) ? "" : value;
                String password = ((value = rset.getString(8)) == null) ? "" : value;
                int certificateID = rset.getInt(9);
                String creator = ((value = rset.getString(10)) == null) ? "" : value;
                long creationTimestamp = rset.getLong(11);
                int features = rset.getInt(12);
                String appData = ((value = rset.getString(13)) == null) ? "" : value;
                String state = ((value = rset.getString(14)) == null) ? "" : value;
                String offsetFromGMT = ((value = rset.getString(15)) == null) ? "" : value;
                String version = ((value = rset.getString(16)) == null) ? "" : value;
                EndPoint endPoint = EndPointFactory.createEndPointNoSync(UUID);
                endPoint.setName(name);
                endPoint.setDescription(description);
                endPoint.setAdminDomainName(adminDomainName);
                endPoint.setIpaddress(ipaddress);
                endPoint.setOwner_userID(owner_userID);
                endPoint.setOwner_mgmtsrvID(owner_mgmtsrvID);
                endPoint.setPassword(password);
                endPoint.setCertificateID(certificateID);
                endPoint.setCreator(creator);
                endPoint.setCreationTimestamp(creationTimestamp);
                endPoint.setFeatures(features);
                endPoint.setAppData(appData);
                endPoint.setState(state);
                endPoint.setGMTOffset(offsetFromGMT);
                endPoint.setVersion(version);
                // The flags must be set after the setters, because each setter clears
                // m_insync_withdb; in the other order the object would look modified.
                endPoint.set_exists_indb(true);
                endPoint.set_insync_withdb(true);
                // The object for a UUID "0" row is still created through the factory; it is only
                // left out of the returned list.
                if (!UUID.equals("0"))
                    endPoint_vect.addElement(endPoint);
            }
        } catch (SQLException e) {
            throw new DBSyncException();
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
                throw new DBSyncException();
            }
        }
        return endPoint_vect.elements();
    }

    /**
     * Both task lookups pass this endpoint to Task.getTasks, optionally filtered by task type.
     */
    public Enumeration getTasks() throws DBSyncException, DBNoSuchElementException {
        return Task.getTasks(this);
    }

    public Enumeration getTasks(String tasktype) throws DBSyncException, DBNoSuchElementException {
        return Task.getTasks(this, tasktype);
    }

    /**
     * Stores the locale ID in the top-8 bits, updates the GMT offset and version, then persists.
     */
    public void refreshDynamicProperties(int locale_id, String timeZoneOffset, String version) throws DBPersistException {
        // Packs the locale exactly as setLocaleID does; the offset and version are stored as
        // given, without the null-to-empty conversion that their setters apply.
        locale_id &= APPLICATIONMASK;
        locale_id <<= LOCALESHIFT;
        m_features &= LOCALECLEARMASK;
        m_features |= locale_id;
        m_offsetFromGMT = timeZoneOffset;
        m_version = version;
        // Cleared so that persist does not return early, which forces the new values to be
        // written.
        m_insync_withdb = false;
        persist();
    }

    /*
     * Instance variables
     */

    private String m_UUID;
    /**
     * String fields are kept non-null by the constructors and by processResultSet; the setters
     * other than setGMTOffset and setVersion store their argument as given.
     */
    private String m_name;
    private String m_description;
    private String m_adminDomainName;
    private String m_ipaddress;
    private String m_owner_userID;
    private String m_owner_mgmtsrvID;
    private String m_password;
    private int m_certificateID;
    private String m_creator;
    private long m_creationTimestamp;
    /*
     * Features is a 32-bit bitmap; see the mask, shift and flag constants below.
     */
    private int m_features;
    /**
     * Written and read as column 13 alongside the other fields; this class does not interpret it.
     */
    private String m_appData;
    private String m_state;

    private String m_offsetFromGMT;
    private String m_version;


    /**
     * This is the bit map for the application capability bits B7-B0.
     */

    public static final int APPLICATIONMASK = 0xff;

    /**
     * This is the bit map to clear the B7-B0.
     */
    public static final int APPLICATIONCLEARMASK = 0xffffff00;

    /**
     * This is the bit shift for B7-B0.
     */
    public static final int APPLICATIONSHIFT = 0;

    /*
     * Capability bits of the endpoint. These bits are not mutually exclusive, and several
     * constants share the same bit.
     */
    public static final int CRAWLERCAPABLE = 0x00000001;
    /**
     * Because these names share bit B0, a test such as (features & SICAPABLE) != 0 is also true
     * for CRAWLERCAPABLE and WSICAPABLE.
     */
    public static final int SICAPABLE = 0x00000001;
    public static final int WSICAPABLE = 0x00000001;
    public static final int EAACAPABLE = 0x00000002;
    public static final int QoSCAPABLE = 0x00000002;
    public static final int QoSMCAPABLE = 0x00000002;
    public static final int STMCAPABLE = 0x00000004;
    public static final int STICAPABLE = 0x00000004;
    public static final int CSWACAPABLE = 0x00000008;
    public static final int TECCAPABLE = 0x00000010;

    /**
     * This is the flag bit map for B11-B8. This is where we indicate the flavor of the endpoint.
     */

    public static final int FLAVORMASK = 0xf00;

    /**
     * This is the bit map to clear the B11-B8.
     */
    public static final int FLAVORCLEARMASK = 0xFFFFF0FF;

    /**
     * This is the bit shift for B11-B8.
     */
    public static final int FLAVORSHIFT = 0x08;


    /**
     * Flavor flag for a demo endpoint.
     */
    public static final int DEMO = 0x100;


    /**
     * Flavor flag for an export endpoint.
     */
    public static final int EXPORT = 0x200;

    /*
     * These are the 4 bits (B15-B12) used to indicate the application attributes.
     */
    public static final int APPATTRIBUTEMASK = 0xf000;

    /**
     * This is the bit map to clear the B15-B12.
     */
    public static final int APPATTRIBUTECLEARMASK = 0xffff0fff;

    /**
     * This is the bit shift for B15-B12.
     */
    public static final int APPATTRIBUTESHIFT = 0x0000000c;

    /**
     * Both names are bit B12, the lowest bit of APPATTRIBUTEMASK, so a set bit reads as either
     * attribute.
     */
    public static final int STMUSINGHTTPS = 0x00001000;
    public static final int STI_RECAVAIL = 0x00001000;

    /**
     * This is the bit map for B23-B16, the endpoint's platform (OS) and interpreter.
     */
    public static final int INTERPMASK = 0xff0000;
    /** This is the bit map to clear the B23-B16. */
    public static final int INTERPCLEARMASK = 0xff00ffff;

    /** This is the bit shift for B23-B16. */
    public static final int INTERPSHIFT = 0x00000010;

    /** This is used to indicate the endpoint runs WINDOWS */
    public static final int WINDOWS = 0x10000;
    /** This is used to indicate the endpoint runs SOLARIS*/
    public static final int SOLARIS = 0x20000;
    /** This is used to indicate the endpoint runs AIX*/
    public static final int AIX = 0x30000;
    /** This is used to indicate the endpoint runs LINUX*/
    public static final int LINUX = 0x40000;
    /** This is used to indicate the endpoint runs HPUX*/
    public static final int HPUX = 0x50000;
    /** This is used to indicate the endpoint has an unknownos */
    public static final int UNKNOWNOS = 0xff0000;



    /** This is used to indicate the endpoint has an unknown JRE or JDK*/
    public static final int UNKNOWN = 0xff0000;


    /** This is the bit map for B31-B24, the locale ID. */
    public static final int LOCALEMASK = 0xff000000;
    /** This is the bit map to clear the B31-B24. */
    public static final int LOCALECLEARMASK = 0x00ffffff;

    /** This is the bit shift for B31-B24. */
    public static final int LOCALESHIFT = 0x00000018;

    /**
     * Locale byte 1: with features equal to EN, getLocaleID returns 1.
     */
    public static final int EN = 0x01000000;

    /**
     * Fills the whole locale byte, so getLocaleID returns 255.
     */
    public static final int LOCALEUNKNOWN = 0xff000000;


    /**
     * True while the in-memory fields match the last successful sync, persist or getEndPoints
     * load; persist skips the write when it is true.
     */
    private boolean m_insync_withdb;
    /**
     * Chooses between updateEndPoint and persistEndPoint in persist; sync and a successful insert
     * set it, and delete clears it.
     */
    private boolean m_exists_indb;

    /* Heartbeat enable feature.
       Bit B11 denotes if heartbeat is enabled or not.
    */
    public static final int HEARTBEATENABLE = 0x00000800;
    /**
     * The complement of HEARTBEATENABLE, so features &= HEARTBEATDISABLED clears only B11. B11
     * also lies inside FLAVORMASK, so DEMO | HEARTBEATENABLE gives 0x900, which reads as 9 after
     * FLAVORSHIFT.
     */
    public static final int HEARTBEATDISABLED = 0xFFFFF7FF;

    /** A DB manager is needed for persistence. */
    private EndPoint_DBManager m_EndPoint_DBManager;

    /* EndPoint States */
    public static final String RECORDED = "RECORDED";
    /**
     * INITIAL comes from every constructor, persist stores INSTALLED, and delete stores RECORDED.
     */
    public static final String INSTALLED = "INSTALLED";
    public static final String INITIAL = "INITIAL";
}
