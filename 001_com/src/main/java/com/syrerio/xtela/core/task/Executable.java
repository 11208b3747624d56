package com.syrerio.xtela.core.task;

/**
 *<p>
 * This interface specifies functionality all runnable tasks must provide.
 * The constants are the reasons that can be passed to <code>stop()</code>.
 */
public interface Executable {

	  int END_OF_LIFE = 1;
	  int SHUTDOWN = 2;
	  int ABORT = 3;

	  boolean start();

	  void execute() throws ExecutionFailedException;

	  void stop(int reason);

	  void setParameters(Parameters p) throws IllegalParametersException;

	  Parameters getParameters();



}
