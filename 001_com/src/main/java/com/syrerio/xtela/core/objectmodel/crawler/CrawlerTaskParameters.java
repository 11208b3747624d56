/*
 * Holds the settings for one crawler task (start URL, login and proxy credentials, realm, domain
 * and exclusion lists, depth, node and time limits, and an event throttle value) and maps them to
 * a database row through the shared CrawlerTaskParameters_DBManager. Two flags track that row.
 * m_exists_indb chooses between update and insert in persist. m_insync_withdb is cleared by every
 * setter and lets persist skip the write when nothing changed. Both passwords and the realm list
 * are encrypted only on the way to the database and decrypted when rows are read back. Newly
 * inserted objects are added to CrawlerTaskParametersFactory's cache, and deleted ones are removed
 * from it.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.security.ClientCrypto;
import com.syrerio.xtela.core.task.TaskParameters;
import com.syrerio.xtela.core.task.TaskParametersFactory;
import com.syrerio.xtela.core.util.BASE64Decoder;
import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.StringCompare;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class CrawlerTaskParameters extends TaskParameters implements PersistentObject
{
	// Instance Attributes
	private String m_rootURL;
	private String m_userName;
	/**
	 * Stored encrypted in the database, but persist encrypts a copy, so this field holds the plain
	 * text. The same applies to m_proxyPassword.
	 */
	private String m_password;
	private String m_proxyUserName;
	private String m_proxyPassword;
	/**
	 * Kept as one joined string: getRealmList splits it on delim and the String[] setter joins it.
	 * In the database it is base64-encoded, encrypted and prefixed with char 21.
	 */
	private String m_realmList;
	private String m_domainList;
	private String m_userExclusions;
	/**
	 * Defaults to 500 in the constructors that take no values, while the node and time limits
	 * default to 0.
	 */
	private int m_nodeDepthLimit;
	private int m_nodeLimit;
	private int m_timeLimit;
	private int m_eventThrottle;

	// Event Throttle
	static public final int NOTHING = 1 << 3 | 1 << 2 | 1 << 0;	// 00001101
	/**
	 * NOTHING is 8|4|1 = 13 and EVERYTHING is 1|2|4|8 = 15, so the two differ only in bit 1 (value
	 * 2). The throttle defaults to EVERYTHING.
	 */
	static public final int EVERYTHING = 1 << 0 | 1 << 1 | 1 << 2 | 1 << 3;	// 00001111

	// Delimiter
	private static final int delimValue = 1 << 4 | 1 << 2 | 1 << 0;	// 00010101
	/**
	 * delimValue works out to 16+4+1 = 21, so delim is a comma followed by char 21. It is passed
	 * as the delimiter to StringtoStringArray for the realm, domain and exclusion lists. Char 21
	 * is also the marker persist puts in front of an encrypted realm list.
	 */
	private String delim = new String(new char[] { ',', (char) delimValue });
	public static final String realmDelimiter = new String(new char[] { (char) 6 });	// delim=ASCII6(ACK)

	// Controls information
	private boolean m_insync_withdb;
	/**
	 * When m_exists_indb is true, persist updates the row for m_UUID. When it is false, persist
	 * inserts a row and takes the UUID the DB manager returns. m_insync_withdb is set only after a
	 * successful sync or persist.
	 */
	private boolean m_exists_indb;

	// CrawlerTaskParameters db wrapper
	private CrawlerTaskParameters_DBManager m_CrawlerTaskParameters_DBManager;

	/**
	 * Prints every field to standard output. A non-null password, even an empty one, prints as
	 * asterisks, and a null one prints as null.
	 */
	public
	void DBG_println() {
		System.out.println("[CrawlerTaskParameters]");
		System.out.println("UUID: " + m_UUID);
		System.out.println("rootURL: " + m_rootURL);
		System.out.println("userName: " + m_userName);
		System.out.println("password: " + (m_password == null ? null : "********"));
		System.out.println("proxyUserName: " + m_proxyUserName);
		System.out.println("proxyPassword: " + (m_proxyPassword == null ? null : "********"));
		System.out.println("realmList: " + m_realmList);
		System.out.println("domainList: " + m_domainList);
		System.out.println("userExclusions: " + m_userExclusions);
		System.out.println("nodeDepthLimit: " + m_nodeDepthLimit);
		System.out.println("nodeLimit: " + m_nodeLimit);
		System.out.println("timeLimit: " + m_timeLimit);
		System.out.println("eventThrottle: " + m_eventThrottle);
	}

	/**
	 * Starts with empty strings, a depth limit of 500 and the EVERYTHING throttle. Since
	 * m_exists_indb is false, the first persist inserts a row.
	 */
	public
	CrawlerTaskParameters() 
	{
		m_type = TaskParameters.CRAWLERTASKPARAMETERS;
		m_rootURL = "";
		m_userName = "";
		m_password = "";
		m_proxyUserName = "";
		m_proxyPassword = "";
		m_realmList = "";
		m_domainList = "";
		m_userExclusions = "";
		m_nodeDepthLimit = 500;
		m_nodeLimit = 0;
		m_timeLimit = 0;
		m_eventThrottle = EVERYTHING;

		// sync
		m_insync_withdb = false;
		m_exists_indb = false;

		// load db wrapper
		m_CrawlerTaskParameters_DBManager = CrawlerTaskParameters_DBManager.instance();
	}

	/**
	 * Copies each value as given with no null checks. password, proxyPassword and realmList must
	 * not be null, because persist calls length() on them. m_exists_indb stays false, so persist
	 * inserts a row and passes this UUID to persistCrawlerTaskParameters.
	 */
	public 
	CrawlerTaskParameters(String UUID,
		 String rootURL,
		 String userName,
		 String password,
		 String proxyUserName,
		 String proxyPassword,
		 String realmList,
		 String domainList,
		 String userExclusions,
		 int nodeDepthLimit,
		 int nodeLimit,
		 int timeLimit,
		 int eventThrottle	)
	{
		super(UUID);
		
		m_type = TaskParameters.CRAWLERTASKPARAMETERS;
		m_UUID = UUID;
		m_rootURL = rootURL;
		m_userName = userName;
		m_password = password;
		m_proxyUserName = proxyUserName;
		m_proxyPassword = proxyPassword;
		m_realmList = realmList;
		m_domainList = domainList;
		m_userExclusions = userExclusions;
		m_nodeDepthLimit = nodeDepthLimit;
		m_nodeLimit = nodeLimit;
		m_timeLimit = timeLimit;
		m_eventThrottle = eventThrottle;

		// sync
		m_insync_withdb = false;
		m_exists_indb = false;

		// load db wrapper
		m_CrawlerTaskParameters_DBManager = CrawlerTaskParameters_DBManager.instance();
	}

	/**
	 * Same as the constructor above but with an empty UUID. persist then inserts a row and
	 * replaces m_UUID with the UUID that persistCrawlerTaskParameters returns.
	 */
	public
	CrawlerTaskParameters(	String rootURL,
		 String userName,
		 String password,
		 String proxyUserName,
		 String proxyPassword,
		 String realmList,
		 String domainList,
		 String userExclusions,
		 int nodeDepthLimit,
		 int nodeLimit,
		 int timeLimit,
		 int eventThrottle	)
	{
		super("");
		
		m_type = TaskParameters.CRAWLERTASKPARAMETERS;
		m_UUID = "";
		m_rootURL = rootURL;
		m_userName = userName;
		m_password = password;
		m_proxyUserName = proxyUserName;
		m_proxyPassword = proxyPassword;
		m_realmList = realmList;
		m_domainList = domainList;
		m_userExclusions = userExclusions;
		m_nodeDepthLimit = nodeDepthLimit;
		m_nodeLimit = nodeLimit;
		m_timeLimit = timeLimit;
		m_eventThrottle = eventThrottle;

		// sync
		m_insync_withdb = false;
		m_exists_indb = false;

		// load db wrapper
		m_CrawlerTaskParameters_DBManager = CrawlerTaskParameters_DBManager.instance();

	}

	/**
	 * Stands for an existing row: m_exists_indb starts true while m_insync_withdb is false.
	 * createCrawlerTaskParameters follows it with sync. Without that sync, a persist would
	 * overwrite the row for this UUID with these defaults.
	 */
	public
	CrawlerTaskParameters(String UUID) 
	{
		super(UUID);
		
		m_type = TaskParameters.CRAWLERTASKPARAMETERS;
		m_UUID = UUID;
		m_rootURL = "";
		m_userName = "";
		m_password = "";
		m_proxyUserName = "";
		m_proxyPassword = "";
		m_realmList = "";
		m_domainList = "";
		m_userExclusions = "";
		m_nodeDepthLimit = 500;
		m_nodeLimit = 0;
		m_timeLimit = 0;
		m_eventThrottle = EVERYTHING;

		// sync
		m_insync_withdb = false;
		m_exists_indb = true;

		// load db wrapper
		m_CrawlerTaskParameters_DBManager = CrawlerTaskParameters_DBManager.instance();
	}

	/**
	 * This is an overload, not an override of Object.equals, so Java picks it only when the
	 * argument's static type is CrawlerTaskParameters. It also compares the unique fields.
	 */
	public
	boolean equals(CrawlerTaskParameters inTaskParameter)
	{
		return equals(inTaskParameter, false);
	}

	/**
	 * Checks the base fields through TaskParameters.equals, passing ignoreUniqueFields along, then
	 * each crawler field in turn. Strings go through StringCompare.equals and ints through ==, and
	 * passwords are compared in plain form. The first mismatch falls through to false.
	 */
	public
	boolean equals(CrawlerTaskParameters inTaskParameter, boolean ignoreUniqueFields) 
	{
		if (super.equals(inTaskParameter, ignoreUniqueFields)) 
			if (StringCompare.equals(inTaskParameter.m_rootURL, m_rootURL))
				if (StringCompare.equals(inTaskParameter.m_userName, m_userName))
					if (StringCompare.equals(inTaskParameter.m_password, m_password))
						if (StringCompare.equals(inTaskParameter.m_proxyUserName, m_proxyUserName))
							if (StringCompare.equals(inTaskParameter.m_proxyPassword, m_proxyPassword))
								if (StringCompare.equals(inTaskParameter.m_realmList, m_realmList))
									if (StringCompare.equals(inTaskParameter.m_domainList, m_domainList))
										if (StringCompare.equals(inTaskParameter.m_userExclusions, m_userExclusions))
											if ((inTaskParameter.m_nodeDepthLimit == m_nodeDepthLimit))
												if ((inTaskParameter.m_nodeLimit == m_nodeLimit)) 
													if ((inTaskParameter.m_timeLimit == m_timeLimit))
														if ((inTaskParameter.m_eventThrottle == m_eventThrottle))
															return true;
		return false;
	}

	public
	String getUUID()  
	{
		return m_UUID;
	}

	public
	String getRootURL() 
	{
		return m_rootURL;
	}

	/**
	 * Each setter clears m_insync_withdb so the next persist writes the row. Without that, persist
	 * would return early and drop the change.
	 */
	public
	void setRootURL(String rootURL) 
	{
		m_rootURL = rootURL;
		m_insync_withdb = false;
	}

	public
	String getUserName() 
	{
		return m_userName;
	}

	public
	void setUserName(String userName) 
	{
		m_userName = userName;
		m_insync_withdb = false;
	}

	public
	String getPassword() {
		return m_password;
	}

	public
	void setPassword(String password) 
	{
		m_password = password;
		m_insync_withdb = false;
	}

	public
	String getProxyUserName() 
	{
		return m_proxyUserName;
	}

	public
	void setProxyUserName(String proxyUserName) 
	{
		m_proxyUserName = proxyUserName;
		m_insync_withdb = false;
	}

	public
	String getProxyPassword() 
	{
		return m_proxyPassword;
	}

	public
	void setProxyPassword(String proxyPassword) 
	{
		m_proxyPassword = proxyPassword;
		m_insync_withdb = false;
	}

	/**
	 * The value is stored as one string and split on delim on every call.
	 */
	public
	String[] getRealmList() 
	{
		return StringtoStringArray.stringtoStringArray(m_realmList, delim);
	}

	/**
	 * Stores an already-joined string as is. getTaskParameters uses this overload so the value
	 * read from the row is not joined a second time. The private domain and exclusion setters work
	 * the same way.
	 */
	private
	void setRealmList(String realmList) 
	{
		m_realmList = realmList;
		m_insync_withdb = false;
	}

	/**
	 * Joins the array with delim into the single stored string.
	 */
	public
	void setRealmList(String[] realmList) 
	{
		m_realmList = StringtoStringArray.stringArraytoString(realmList, delim);
		m_insync_withdb = false;
	}

	public
	String[] getDomainList() 
	{
		return StringtoStringArray.stringtoStringArray(m_domainList, delim);
	}

	private
	void setDomainList(String domainList) 
	{
		m_domainList = domainList;
		m_insync_withdb = false;
	}

	public
	void setDomainList(String[] domainList) 
	{
		m_domainList = StringtoStringArray.stringArraytoString(domainList, delim);
		m_insync_withdb = false;
	}

	public
	String[] getUserExclusions() 
	{
		return StringtoStringArray.stringtoStringArray(m_userExclusions, delim);
	}

	private
	void setUserExclusions(String userExclusions) 
	{
		m_userExclusions = userExclusions;
		m_insync_withdb = false;
	}

	public
	void setUserExclusions(String[] userExclusions) 
	{
		m_userExclusions = StringtoStringArray.stringArraytoString(userExclusions, delim);
		m_insync_withdb = false;
	}

	public
	int getNodeDepthLimit() 
	{
		return m_nodeDepthLimit;
	}

	public
	void setNodeDepthLimit(int nodeDepthLimit) 
	{
		 m_nodeDepthLimit = nodeDepthLimit;
		m_insync_withdb = false;
	}

	public
	int getNodeLimit() 
	{
		return m_nodeLimit;
	}

	public
	void setNodeLimit(int nodeLimit) 
	{
		m_nodeLimit = nodeLimit;
		m_insync_withdb = false;
	}

	public
	int getTimeLimit() 
	{
		return m_timeLimit;
	}

	public
	void setTimeLimit(int timeLimit) 
	{
		m_timeLimit = timeLimit;
		m_insync_withdb = false;
	}

	public
	int getEventThrottle() 
	{
		return m_eventThrottle;
	}

	public
	void setEventThrottle(int eventThrottle) 
	{
		m_eventThrottle = eventThrottle;
		m_insync_withdb = false;
	}

	/**
	 * These flag accessors let getTaskParameters mark objects it fills from a row as existing and
	 * in sync.
	 */
	protected
	boolean get_exists_indb() 
	{
		return m_exists_indb;
	}

	protected
	void set_exists_indb(boolean flag) 
	{
		m_exists_indb = flag;
	}

	protected
	boolean get_insync_withdb() 
	{
		return m_insync_withdb;
	}

	protected
	void set_insync_withdb(boolean flag)
	{
		m_insync_withdb = flag;
	}

	/**
	 * Reloads the base fields through super.sync, then reads this object's row by m_UUID. Columns
	 * 1 to 13 map in order to the UUID, the eight other strings and the four ints, and null
	 * strings become empty ones. A missing row throws DBNoSuchElementException, and SQL or
	 * decoding errors become DBSyncException. The flags are set only when every step succeeded.
	 */
	public
	boolean sync() throws DBSyncException, DBNoSuchElementException 
	{
		super.sync();
		
		ResultSet rset = null;
		try 
		{
			// Whatever happens after this point, the finally block closes rset.
			rset = m_CrawlerTaskParameters_DBManager.readCrawlerTaskParameters(m_UUID);

			if (rset.next()) 
			{
				String nonnullcheck;
				m_UUID = ((nonnullcheck = rset.getString(1)) == null) ? "" : nonnullcheck;
				m_rootURL = ((nonnullcheck = rset.getString(2)) == null) ? "" : nonnullcheck;

				m_userName = ((nonnullcheck = rset.getString(3)) == null) ? "" : nonnullcheck;
				m_password = ((nonnullcheck = rset.getString(4)) == null) ? "" : nonnullcheck;
				m_proxyUserName = ((nonnullcheck = rset.getString(5)) == null) ? "" : nonnullcheck;
				m_proxyPassword = ((nonnullcheck = rset.getString(6)) == null) ? "" : nonnullcheck;
				m_realmList = ((nonnullcheck = rset.getString(7)) == null) ? "" : nonnullcheck;
				m_domainList = ((nonnullcheck = rset.getString(8)) == null) ? "" : nonnullcheck;
				m_userExclusions = ((nonnullcheck = rset.getString(9)) == null) ? "" : nonnullcheck;
				m_nodeDepthLimit = rset.getInt(10);
				m_nodeLimit = rset.getInt(11);
				m_timeLimit = rset.getInt(12);
				m_eventThrottle = rset.getInt(13);

				// decrypt fields
				ClientCrypto crypto = new ClientCrypto("CLIENT_CRYPTO_KEY");
				// persist never encrypts empty values, so empty ones are skipped here.
				if (m_password.length() > 0)
					m_password = crypto.decrypt(m_password);
				if (m_proxyPassword.length() > 0)
					m_proxyPassword = crypto.decrypt(m_proxyPassword);
				// Only a realm list starting with char 21 is treated as encrypted. The marker is
				// stripped, the rest is decrypted, and the result is base64-decoded back to the
				// joined string. A value without the marker is kept as read.
				if ((m_realmList.length() > 0) && (m_realmList.startsWith(new String(new char[] {(char) 21}) ))) {
					m_realmList = m_realmList.substring(1);
					m_realmList = crypto.decrypt(m_realmList);
					m_realmList = new String((new BASE64Decoder()).decodeBuffer(m_realmList));
				}
			}
			else
				throw new DBNoSuchElementException();
		}
		catch (SQLException e) { throw new DBSyncException(); }
		catch (IOException ie) { throw new DBSyncException(ie.getMessage()); }
		finally 
		{
			// If close fails, its DBSyncException replaces any exception already leaving the try
			// block.
			try {
				if (rset != null)
					rset.close();
			}
			catch (SQLException e) { throw new DBSyncException(); }	
		}

		/* if got here, everything is OK */
		m_exists_indb = true;
		m_insync_withdb = true;
		return true;
	}

	/**
	 * Writes the base fields through super.persist first, then writes this object's row unless the
	 * object is already in sync. For example, the realm list "a" + delim + "b" has its bytes
	 * base64-encoded, that text encrypted, and char 21 put in front. This is the layout sync
	 * checks for before reversing the steps.
	 */
	public
	void persist() throws DBPersistException
	{
		super.persist();
		
		// Nothing has changed since the last sync or persist, so the row is left alone.
		if (m_insync_withdb == true)
			return;
		
		// encrypt fields; the in-memory fields keep the plain values
		ClientCrypto crypto = new ClientCrypto("CLIENT_CRYPTO_KEY");
		String password = m_password;
		String proxyPassword = m_proxyPassword;
		String realmList = m_realmList;
		try {
			// Empty values are written empty, and sync leaves them alone.
			if (password.length() > 0)
				password = crypto.encrypt(password);
			if (proxyPassword.length() > 0)
				proxyPassword = crypto.encrypt(proxyPassword);
			if (realmList.length() > 0) {
				realmList = (new BASE64Encoder()).encodeBuffer(realmList.getBytes());
				String encString = crypto.encrypt(realmList);
				realmList = new String(new char[] {(char) 21}) + encString;
			}
		}
		catch (IOException io) {
			throw new DBPersistException(io.getMessage());
		}

		/* compose and execute the sql query */
		if (m_exists_indb) // ...so altering an existing row in the db
			m_CrawlerTaskParameters_DBManager.updateCrawlerTaskParameters(	m_UUID,
																			m_rootURL,
																			m_userName,
																			password,
																			m_proxyUserName,
																			proxyPassword,
																			realmList,
																			m_domainList,
																			m_userExclusions,
																			m_nodeDepthLimit,
																			m_nodeLimit,
																			m_timeLimit,
																			m_eventThrottle	);
		else 
		{ // ...so inserting a new row in the db
			// The DB manager returns the UUID the row was stored under. It replaces m_UUID before
			// the object is cached under it.
			m_UUID = m_CrawlerTaskParameters_DBManager.persistCrawlerTaskParameters(	m_UUID,
																						m_rootURL,
																						m_userName,
																						password,
																						m_proxyUserName,
																						proxyPassword,
																						realmList,
																						m_domainList,
																						m_userExclusions,
																						m_nodeDepthLimit,
																						m_nodeLimit,
																						m_timeLimit,
																						m_eventThrottle	);
			m_exists_indb = true;

			// Add the object to the cache
			CrawlerTaskParametersFactory.instance();
			// Cached by the final UUID so later factory lookups return this same instance.
			CrawlerTaskParametersFactory.cacheReference(this);
		}

		/* if got here, everything is OK */
		m_insync_withdb = true;
	}

	/**
	 * Deletes the base data through super.delete, then this row by m_UUID, then clears both flags
	 * and drops the cached instance. If the DB call throws, the flags and the cache are left as
	 * they were.
	 */
	public
	void delete() throws DBDeleteException 
	{
		super.delete();
		
		/* compose and execute the sql query */
		m_CrawlerTaskParameters_DBManager.deleteCrawlerTaskParameters(m_UUID);

		/* if everything went fine, update sync flags */
		m_exists_indb = false;
		m_insync_withdb = false;

		// Remove object from CrawlerTaskParametersFactory's cache
		CrawlerTaskParametersFactory.instance();
		CrawlerTaskParametersFactory.removeReference(this);
	}

	/**
	 * Reads every row in one query. Columns 1 to 7 are the base fields (UUID, name, type,
	 * description, creator, creation time, state), and columns 8 to 19 are the crawler fields in
	 * the order sync uses. Each row is decrypted as in sync and built through
	 * TaskParametersFactory without a sync. The cast assumes the factory returns a
	 * CrawlerTaskParameters for each row's type. With no rows, the enumeration is empty.
	 */
	static
	public
	Enumeration getTaskParameters() throws DBSyncException, DBNoSuchElementException
	{
		Vector taskParameters_vect = new Vector();
		ResultSet rset = null;
		try {
			rset = CrawlerTaskParameters_DBManager.instance().readAllTaskParameters();
			
			while (rset.next()) 
			{
				String nonnullcheck;
				String UUID = ((nonnullcheck = rset.getString(1)) == null) ? "" : nonnullcheck;
				String name = ((nonnullcheck = rset.getString(2)) == null) ? "" : nonnullcheck;
				String type = ((nonnullcheck = rset.getString(3)) == null) ? "" : nonnullcheck;
				String description = ((nonnullcheck = rset.getString(4)) == null) ? "" : nonnullcheck;
				String creator = ((nonnullcheck = rset.getString(5)) == null) ? "" : nonnullcheck;
				long creationTimestamp = rset.getLong(6);
				String state = ((nonnullcheck = rset.getString(7)) == null) ? "" : nonnullcheck;
				String rootURL = ((nonnullcheck = rset.getString(8)) == null) ? "" : nonnullcheck;
				String userName = ((nonnullcheck = rset.getString(9)) == null) ? "" : nonnullcheck;
				String password = ((nonnullcheck = rset.getString(10)) == null) ? "" : nonnullcheck;
				String proxyUserName = ((nonnullcheck = rset.getString(11)) == null) ? "" : nonnullcheck;
				String proxyPassword = ((nonnullcheck = rset.getString(12)) == null) ? "" : nonnullcheck;
				String realmList = ((nonnullcheck = rset.getString(13)) == null) ? "" : nonnullcheck;
				String domainList = ((nonnullcheck = rset.getString(14)) == null) ? "" : nonnullcheck;
				String userExclusions =  ((nonnullcheck = rset.getString(15)) == null) ? "" : nonnullcheck;
				int nodeDepthLimit = rset.getInt(16);
				int nodeLimit = rset.getInt(17);
				int timeLimit = rset.getInt(18);
				int eventThrottle = rset.getInt(19);

				// decrypt fields
				ClientCrypto crypto = new ClientCrypto("CLIENT_CRYPTO_KEY");
				if (password.length() > 0)
					password = crypto.decrypt(password);
				if (proxyPassword.length() > 0)
					proxyPassword = crypto.decrypt(proxyPassword);
				if ((realmList.length() > 0) && (realmList.startsWith(new String(new char[] {(char) 21}) ))) {
					realmList = realmList.substring(1);
					realmList = crypto.decrypt(realmList);
					realmList = new String((new BASE64Decoder()).decodeBuffer(realmList));
				}

				// The String overloads of the list setters below take the stored joined values as
				// they are.
				CrawlerTaskParameters taskParameters = (CrawlerTaskParameters) TaskParametersFactory.createTaskParametersNoSync(UUID, type);
				taskParameters.setName(name);
				taskParameters.setDescription(description);
				taskParameters.setCreator(creator);
				taskParameters.setCreationTimestamp(creationTimestamp);
				taskParameters.setState(state);
				taskParameters.setRootURL(rootURL);
				taskParameters.setUserName(userName);
				taskParameters.setPassword(password);
				taskParameters.setProxyUserName(proxyUserName);
				taskParameters.setProxyPassword(proxyPassword);
				taskParameters.setRealmList(realmList);
				taskParameters.setDomainList(domainList);
				taskParameters.setUserExclusions(userExclusions);
				taskParameters.setNodeDepthLimit(nodeDepthLimit);
				taskParameters.setNodeLimit(nodeLimit);
				taskParameters.setTimeLimit(timeLimit);
				taskParameters.setEventThrottle(eventThrottle);
				
				// manual sync....
				taskParameters.set_exists_indb(true);
				taskParameters.set_insync_withdb(true);
				
				taskParameters_vect.addElement(taskParameters);
			}
		} catch (SQLException e) {
			throw new DBSyncException();
		}
		catch (IOException ie) { throw new DBSyncException(ie.getMessage()); }
		finally {
			try {
				if (rset != null)
					rset.close();
			} catch (SQLException e) {
				throw new DBSyncException();
			}
		}

		/* if got here, everything is OK */
		return taskParameters_vect.elements();
	}
}
