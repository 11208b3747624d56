package com.syrerio.xtela.core.task;

import java.util.Date;

/**
 * This interface provides access to task schedule operations
 * independent of underlying representation. This frees objectmodel Task
 * from needing to know about how periodicity and the like are
 * represented.
 */
public interface ISchedSpec {
	
	/**
	 * return the next scheduled time after origTime and before stopTime
	 */
	public Date getNextTime(Date origTime, Date stopTime);

}
