package com.syrerio.xtela.core.objectmodel.security;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.Assert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

public class ROLE_DBManagerProxy extends ROLE_DBManager {

    private URL fServerURL;

    /**
    * Creates a proxy that forwards calls to the management server at the given URL.
    */
    public ROLE_DBManagerProxy(String serverURL)
    throws MalformedURLException
    {
        this(new URL(serverURL));
    }

    /**
    * Creates a proxy that forwards calls to the management server at the given URL.
    */
    public ROLE_DBManagerProxy(URL serverURL)
    {
        fServerURL = serverURL;
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    


public java.sql.ResultSet readROLE(int arg1, java.lang.String arg2) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readROLE");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public int persistROLE(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, int arg5) throws DBPersistException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("persistROLE");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", (new Integer(arg5)).toString(), "int");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBPersistException)
                    throw (DBPersistException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return ((java.lang.Integer)rt.getValue()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public int updateROLE(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, int arg5) throws DBPersistException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("updateROLE");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", (new Integer(arg5)).toString(), "int");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBPersistException)
                    throw (DBPersistException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return ((java.lang.Integer)rt.getValue()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public void deleteROLE(int arg1, java.lang.String arg2) throws DBDeleteException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("deleteROLE");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBDeleteException)
                    throw (DBDeleteException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                new Result(doc1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public java.sql.ResultSet readPrincipalRoleMap(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readPrincipalRoleMap");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", arg5, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public int persistPrincipalRoleMap(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5) throws DBPersistException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("persistPrincipalRoleMap");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", arg5, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBPersistException)
                    throw (DBPersistException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return ((java.lang.Integer)rt.getValue()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public int updatePrincipalRoleMap(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5) throws DBPersistException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("updatePrincipalRoleMap");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", arg5, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBPersistException)
                    throw (DBPersistException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return ((java.lang.Integer)rt.getValue()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public void deletePrincipalRoleMap(int arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5) throws DBDeleteException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("deletePrincipalRoleMap");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
invocation.addParameter("arg4", arg4, "java.lang.String");
invocation.addParameter("arg5", arg5, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBDeleteException)
                    throw (DBDeleteException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                new Result(doc1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public void deleteAllPrincipalRoleMapsforResource(java.lang.String arg1, java.lang.String arg2, java.lang.String arg3) throws DBDeleteException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("deleteAllPrincipalRoleMapsforResource");
        try {
invocation.addParameter("arg1", arg1, "java.lang.String");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBDeleteException)
                    throw (DBDeleteException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                new Result(doc1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public java.sql.ResultSet readAllPrincipalRoleMaps(int arg1) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readAllPrincipalRoleMaps");
        try {
invocation.addParameter("arg1", (new Integer(arg1)).toString(), "int");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public java.sql.ResultSet readAllRolesForPrincipalResource(java.lang.String arg1, java.lang.String arg2, java.lang.String arg3) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readAllRolesForPrincipalResource");
        try {
invocation.addParameter("arg1", arg1, "java.lang.String");
invocation.addParameter("arg2", arg2, "java.lang.String");
invocation.addParameter("arg3", arg3, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public java.sql.ResultSet readAllPredefinedRoles(java.lang.String arg1) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readAllPredefinedRoles");
        try {
invocation.addParameter("arg1", arg1, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }
public java.sql.ResultSet readAllRoles(java.lang.String arg1) throws DBSyncException
    {
        // Setup the webmethod's parameters
        Invocation invocation = new Invocation("readAllRoles");
        try {
invocation.addParameter("arg1", arg1, "java.lang.String");
} catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document doc1;
        // Send it to the management server and receive the result, if any
        try {
            doc1 = invocation.tranceive(fServerURL);
            Assert.assert_(doc1 != null, "Null document from tranceive");
        }
        catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // Handle exception, if any
        if (WMI.isException(doc1)) {
            WebMethodException wme = new WebMethodException(doc1);

            try {
                Exception e = wme.toException();

                if (e instanceof DBSyncException)
                    throw (DBSyncException)e;

                throw new WMIRuntimeException();
            } catch (WmiException wmie) {
                throw new WMIRuntimeException();
            }
        }

        // Handle method return value, if any
        if (WMI.isResult(doc1)) {
            try {
                Result rt = new Result(doc1);
                                    return (ResultSet)rt.getValue();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Neither a result nor an exception was returned
        throw new WMIRuntimeException();
    }



}
