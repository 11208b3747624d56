/*
 * Contract for a database-backed collection: a membership test, enumeration with or without an
 * Object argument, and adding or removing one element or an Enumeration of them, each operation
 * reporting failure through its own checked exception.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import java.util.Enumeration;

public interface PersistentSet
{

    public boolean isElement(Object element)
        throws DBNoSuchElementException;

    public Enumeration getElements(Object element)
        throws DBEnumerateException;

    public Enumeration getElements() throws DBEnumerateException;

    public void addElements(Enumeration elements)
        throws DBAddException, DBAddTypeMismatchException;

    public void addElement(Object element)
        throws DBAddException, DBAddTypeMismatchException;

    public void removeElements(Enumeration elements)
        throws DBRemoveException, DBLastElementException;

    public void removeElement(Object element)
        throws DBRemoveException, DBLastElementException;

}
