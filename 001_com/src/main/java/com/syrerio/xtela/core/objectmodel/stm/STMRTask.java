/*
 * Subclass of STMRController that adds nothing of its own; both constructors just forward to the
 * parent's.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.stm.stmr.controllers.STMRController;

public class STMRTask extends STMRController {

	//default constructor
	public STMRTask() { 
		super(); 
	}

	/**
	 * Hands the UUID string straight to the parent constructor.
	 */
	public STMRTask(String UUID) { 
		super(UUID);
	}

}
