/*
 * Task type extending CSWAController; both constructors only forward to the matching superclass
 * constructor.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import com.syrerio.cswa.controller.CSWAController;

public class CSWITask extends CSWAController
{
	CSWITaskParameters params;
	
	public CSWITask()
	{
		super();
	}
	
	public CSWITask(String UUID)
	{
		super( UUID );
	}

}
