package com.syrerio.xtela.core.uploader;

/**
 * Contract for resetting, then executing, a no-argument timed action.
 */
public interface Timer {
	public void reset();
	public void execute();
}
