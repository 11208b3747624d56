package com.syrerio.xtela.core.objectmodel.eaa;

/**
 * The QoSM task that TaskFactory creates for a task of its type.  What a
 * run of the task does is the application's, not the core's: start,
 * execute and stop are Task's.
 */
public class EAATask extends EAAAbstractTask {

	public EAATask(String UUID) {
		super(UUID);
	}
}
