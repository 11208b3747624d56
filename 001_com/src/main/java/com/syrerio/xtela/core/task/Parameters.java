package com.syrerio.xtela.core.task;

/**
 * <p>
 * Protocol class for parameter abstraction.
 * A parameter group binds some number of parameters to a <code>Task</code>.
 *
 * The organization of parameters is task-specific.
 */
public abstract class Parameters {
	  public Parameters() {
	  }


}
