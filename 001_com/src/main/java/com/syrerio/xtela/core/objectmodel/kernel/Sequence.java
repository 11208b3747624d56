/*
 * Keeps a named sequence's value in memory and mirrors it to the database through the shared
 * Sequence_DBManager, with two flags that track whether a row exists there and whether memory
 * matches it. sync reads the row and sets both flags, and setVal clears the in-sync flag. persist
 * then updates or inserts, depending on the exists flag. nextval ignores the cached value and asks
 * the manager for the next number.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import java.sql.ResultSet;
import java.sql.SQLException;

/*************************************
 *
 * In memory representation for the Sequence.
 * Sequence is specified by its name. 
 *
 ************************************/

public class Sequence implements PersistentObject
{
	private String  m_name;
	private long    m_val;
	private boolean m_insync_withdb;
	private boolean m_exists_indb;
	private Sequence_DBManager m_Sequence_DBManager;
	
	public void DBG_println() {
	}
	
	public Sequence(String name)
	{
		m_name = name;
		m_val  = 0;
		m_insync_withdb = false;
		// The name-only constructor assumes the row already exists, so persist updates; the
		// two-argument constructor below assumes it does not, so persist inserts.
		m_exists_indb   = true;
		m_Sequence_DBManager = Sequence_DBManager.instance();
	}
	
	public Sequence(String name, long val)
	{
		m_name = name;
		m_val  = val;
		m_insync_withdb = false;
		m_exists_indb   = false;
		
		m_Sequence_DBManager = Sequence_DBManager.instance();
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public long getVal()
	{
		return m_val;
	}
	
	public void setVal(long val) 
	{
		m_val = val;
		m_insync_withdb = false;
	}
	
	boolean get_exists_indb()
	{
		return m_exists_indb;
	}
	
	void set_exists_indb(boolean flag)
	{
		m_exists_indb = flag;
	}
	
	boolean get_insync_withdb()
	{
		return m_insync_withdb;
	}
	
	void set_insync_withdb(boolean flag)
	{
		m_insync_withdb = flag;
	}
	
	
	public boolean sync()
			throws DBSyncException, DBNoSuchElementException
	{
		ResultSet rset = null;
		
		try
		{
			rset = m_Sequence_DBManager.readSequence(m_name);
			// No row for the name throws DBNoSuchElementException; both flags are set only after a
			// row was read.
			if( ! rset.next() )
				throw new DBNoSuchElementException();
			
			m_name = rset.getString(1);
			m_val  = rset.getLong(2);

		}
		catch (SQLException e)
		{
			throw new DBSyncException();
		}
		finally
		{
			try
			{
				if(rset != null)
					rset.close();
			}
			catch (SQLException e)
			{
				throw new DBSyncException();
			}
		}
		m_exists_indb = true;
		m_insync_withdb = true;
		return true;
	}

	public void persist()
			throws DBPersistException
	{

		// Returns without touching the database while in sync, e.g. right after sync or persist
		// and before any setVal.
		if( m_insync_withdb )
			return;
        
		if( m_exists_indb )
			m_Sequence_DBManager.updateSequence(m_name, m_val);
		else
		{
			m_Sequence_DBManager.persistSequence(m_name, m_val);
			m_exists_indb  = true;
		}

		m_insync_withdb = true;

		return;
	}

	public void delete()
			throws DBDeleteException {

		m_Sequence_DBManager.deleteSequence(m_name);

		// Only the exists flag changes, so a later persist after setVal inserts the row again.
		m_exists_indb  = false;

		return;
	}
	
	public long nextval()
		throws DBPersistException
	{
		// Asks the manager for the next number; m_val and both flags stay unchanged.
		return m_Sequence_DBManager.nextval(m_name);
	}
	
	public static long nextval(String p_name)
		throws DBPersistException
	{
		Sequence sequence = new Sequence(p_name); 
		return sequence.nextval();
	}
	
	public static String nextvalStr(String p_name)
	    throws DBPersistException
	{
	    Sequence sequence = new Sequence(p_name);
	    return (new Long(sequence.nextval()).toString());
	}

}
