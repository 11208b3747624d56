/*
 * Stand-in for the CSWA product's controller, the class CSWITask extends:
 * a plain CSWI task, with the constructors CSWITask calls.  The CSWA
 * product itself is not rebuilt here.
 */
package com.syrerio.cswa.controller;

import com.syrerio.xtela.core.objectmodel.cswi.CSWIAbstractTask;

public class CSWAController extends CSWIAbstractTask {

	public CSWAController() {
		super();
	}

	public CSWAController(String UUID) {
		super(UUID);
	}
}
