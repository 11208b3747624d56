/*
 * Contract for an object that can be refreshed from, written to and deleted from the database.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public interface PersistentObject
{

    public boolean sync() throws DBSyncException, DBNoSuchElementException;

    public void persist() throws DBPersistException;

    public void delete() throws DBDeleteException;

}
