/*
 * Builds the ISchedSpec for a TaskSchedule by wrapping it in a StandardTaskSchedule; any
 * ParseException propagates to the caller.
 */
package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;

import java.text.ParseException;

public class ISchedSpecFactory {
	
	public static ISchedSpec getInstance(TaskSchedule s) throws ParseException {
		
		return new StandardTaskSchedule(s);
	}


}
