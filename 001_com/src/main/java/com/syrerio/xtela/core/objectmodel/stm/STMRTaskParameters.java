package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.task.TaskParameters;
import com.syrerio.xtela.core.task.TaskParametersFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * STM Task parameters class
 */
public class STMRTaskParameters extends StmTaskParameters {


        /**
         * Print object state
         */
        public void
        DBG_println() {
                System.out.println("[STMRTaskParameters]");
                System.out.println("UUID: "+m_UUID);
                System.out.println("XmlTransDefUrl: "+m_XmlTransDefUrl);
        }

	/**
	 * The default constructor that creates a STM task parameters record
	 */
	public STMRTaskParameters() { super(); m_type = STMRTASKPARAMETERS; }

	/**
	 * Instantiates a STM task parameters record by uuid.
	 *
	 * @param UUID UUID of the STM task parameters
	 */
	public STMRTaskParameters(String UUID) { 
		super(UUID); 
		m_type = STMRTASKPARAMETERS;
	}



	/**
	 * Get all STM task parameters
	 *
	 * @return  An enumeration of STM task parameters objects
	 * @exception DBNoSuchElementException general db problems
	 */
	public static Enumeration
	getTaskParameters()
	throws DBSyncException, DBNoSuchElementException {

		StmTaskParameters taskParameters = null;
		Vector taskParameters_vect = new Vector();
		ResultSet rset = null;
		try {
			rset = StmTaskParameters_DBManager.instance().readAllSTMRTaskParameters();
			while(rset.next()) {
				String UUID = rset.getString(1);
				String name = rset.getString(2);
				String type = rset.getString(3);
				String description = rset.getString(4);
				String creator = rset.getString(5);
				long creationTimestamp = rset.getLong(6);
				String state = rset.getString(7);
				String xmlTransDefUrl = rset.getString(8);


				taskParameters = (StmTaskParameters)TaskParametersFactory.createTaskParametersNoSync(UUID,type);
				taskParameters.setName(name);
				taskParameters.setDescription(description);
				taskParameters.setCreator(creator);
				taskParameters.setCreationTimestamp(creationTimestamp);
				taskParameters.setState(state);
				taskParameters.setXmlTransDefUrl(xmlTransDefUrl);
				taskParameters.set_exists_indb(true);
				taskParameters.set_insync_withdb(true);
		
				taskParameters_vect.addElement(taskParameters);
			}
		} catch (SQLException e) {
			throw new DBSyncException();
		} finally {
			try {
				if(rset!=null)
					rset.close();
			} catch (SQLException e) {
				throw new DBSyncException();
			}
		}

		return taskParameters_vect.elements();

	}


}
