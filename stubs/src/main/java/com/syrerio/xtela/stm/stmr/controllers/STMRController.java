/*
 * Stand-in for the STM recorder product's controller, the class STMRTask
 * extends: a plain STMR task, with the constructors STMRTask calls.  The
 * recorder itself is another product and is not rebuilt here.
 */
package com.syrerio.xtela.stm.stmr.controllers;

import com.syrerio.xtela.core.objectmodel.stm.STMRAbstractTask;

public class STMRController extends STMRAbstractTask {

	public STMRController() {
		super();
	}

	public STMRController(String UUID) {
		super(UUID);
	}
}
