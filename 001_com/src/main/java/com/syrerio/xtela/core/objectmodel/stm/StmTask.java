package com.syrerio.xtela.core.objectmodel.stm;

/**
 * The STI task that TaskFactory creates for a task of its type.  What a
 * run of the task does is the application's, not the core's: start,
 * execute and stop are Task's.
 */
public class StmTask extends StmAbstractTask {

	public StmTask(String UUID) {
		super(UUID);
	}
}
