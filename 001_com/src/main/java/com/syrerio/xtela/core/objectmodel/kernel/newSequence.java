/*
 * Command-line entry point that builds a Sequence from the first argument and the start value 100,
 * then calls persist, sync and the debug print in that order.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import java.sql.SQLException;

class newSequence
{
	static int initial_value = 100;
	
    public static void main(String[] args)
        throws SQLException,
               ClassNotFoundException,
               DBSyncException,
               DBNoSuchElementException,
               DBPersistException,
               DBDeleteException,
               XtelaDBException
    {           
         // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any Sequence is
         // built.
         Sequence    seq = new Sequence(args[0], initial_value);
         seq.persist();
  
          seq.sync() ;
          seq.DBG_println();
    }
} // END: class newSequence
