package com.syrerio.xtela.core.objectmodel.crawler;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client proxy that forwards calls to CrawlerTaskParameters_DBManagerServlet.
 *
 */
 public class CrawlerTaskParameters_DBManagerProxy extends CrawlerTaskParameters_DBManager {


	// endpoint
	private URL fServerURL;

	public CrawlerTaskParameters_DBManagerProxy(String serverUrl)
		throws MalformedURLException {

		this(new URL(serverUrl));
	}


	public CrawlerTaskParameters_DBManagerProxy(URL fServerURL) {
		this.fServerURL= fServerURL;
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	public CrawlerTaskParameters_DBManagerProxy()
		throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters_DBManagerServlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String fullUrl = new StringBuffer(String.valueOf(defaultProtocol)).append("://").append(url).append("/").append(
			servletName).toString();
		fServerURL = new URL(fullUrl);
		Assert.assert_(fServerURL != null, "Null management server URL");
	}

		public synchronized ResultSet readCrawlerTaskParameters(String uuid)
		throws DBSyncException {

		Invocation invocation= new Invocation("readCrawlerTaskParameters");

		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
		} catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document= null;
		try {
			document= invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		} catch (java.io.IOException e) {
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document)) {
			WebMethodException e= new WebMethodException(document);
			try {
				Exception e1 = e.toException();
				if(e1 instanceof DBSyncException) {
					throw (DBSyncException) e1;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (com.syrerio.xtela.core.framework.wmi.WmiException e1) {
				throw new WMIRuntimeException();
			}
		}
		if(WMI.isResult(document)) {
			try {
				Result result = new Result(document);
				return (java.sql.ResultSet) result.getValue();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		throw new WMIRuntimeException();
	}

		public synchronized String persistCrawlerTaskParameters(String uuid, String rootURL,
			String userName, String password, String proxyUserName, String proxyPassword, String realmList,
			String domainList, String userExclusions, int nodeDepthLimit, int nodeLimit, int timeLimit,
			int eventThrottle)
		throws DBPersistException {

		Invocation invocation= new Invocation("persistCrawlerTaskParameters");

		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", rootURL, "java.lang.String");
			invocation.addParameter("arg3", userName, "java.lang.String");
			invocation.addParameter("arg4", password, "java.lang.String");
			invocation.addParameter("arg5", proxyUserName, "java.lang.String");
			invocation.addParameter("arg6", proxyPassword, "java.lang.String");
			invocation.addParameter("arg7", realmList, "java.lang.String");
			invocation.addParameter("arg8", domainList, "java.lang.String");
			invocation.addParameter("arg9", userExclusions, "java.lang.String");
			invocation.addParameter("arg10", (new Integer(nodeDepthLimit)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(nodeLimit)).toString(), "int");
			invocation.addParameter("arg12", (new Integer(timeLimit)).toString(), "int");
			invocation.addParameter("arg13", (new Integer(eventThrottle)).toString(), "int");
		} catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document= null;
		try {
			document= invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		} catch (java.io.IOException e) {
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document)) {
			WebMethodException e= new WebMethodException(document);
			try {
				Exception e1 = e.toException();
				if(e1 instanceof DBPersistException) {
					throw (DBPersistException) e1;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (com.syrerio.xtela.core.framework.wmi.WmiException e1) {
				throw new WMIRuntimeException();
			}
		}
		if(WMI.isResult(document)) {
			try {
				Result result = new Result(document);
				return (java.lang.String) result.getValue();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		throw new WMIRuntimeException();
	}

		public synchronized int updateCrawlerTaskParameters(String uuid, String rootURL,
			String userName, String password, String proxyUserName, String proxyPassword, String realmList,
			String domainList, String userExclusions, int nodeDepthLimit, int nodeLimit, int timeLimit,
			int eventThrottle)
		throws DBPersistException {

		Invocation invocation= new Invocation("updateCrawlerTaskParameters");

		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", rootURL, "java.lang.String");
			invocation.addParameter("arg3", userName, "java.lang.String");
			invocation.addParameter("arg4", password, "java.lang.String");
			invocation.addParameter("arg5", proxyUserName, "java.lang.String");
			invocation.addParameter("arg6", proxyPassword, "java.lang.String");
			invocation.addParameter("arg7", realmList, "java.lang.String");
			invocation.addParameter("arg8", domainList, "java.lang.String");
			invocation.addParameter("arg9", userExclusions, "java.lang.String");
			invocation.addParameter("arg10", (new Integer(nodeDepthLimit)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(nodeLimit)).toString(), "int");
			invocation.addParameter("arg12", (new Integer(timeLimit)).toString(), "int");
			invocation.addParameter("arg13", (new Integer(eventThrottle)).toString(), "int");
		} catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document= null;
		try {
			document= invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		} catch (java.io.IOException e) {
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document)) {
			WebMethodException e= new WebMethodException(document);
			try {
				Exception e1 = e.toException();
				if(e1 instanceof DBPersistException) {
					throw (DBPersistException) e1;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (com.syrerio.xtela.core.framework.wmi.WmiException e1) {
				throw new WMIRuntimeException();
			}
		}
		if(WMI.isResult(document)) {
			try {
				Result result = new Result(document);
				return (Integer) result.getValue();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		throw new WMIRuntimeException();
	}

		public synchronized void deleteCrawlerTaskParameters(String uuid)
		throws DBDeleteException {

		Invocation invocation= new Invocation("deleteCrawlerTaskParameters");

		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
		} catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document= null;
		try {
			document= invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		} catch (java.io.IOException e) {
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document)) {
			WebMethodException e= new WebMethodException(document);
			try {
				Exception e1 = e.toException();
				if(e1 instanceof DBDeleteException) {
					throw (DBDeleteException) e1;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (com.syrerio.xtela.core.framework.wmi.WmiException e1) {
				throw new WMIRuntimeException();
			}
		}
		if(WMI.isResult(document)) {
			try {
				Result result = new Result(document);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		throw new WMIRuntimeException();
	}

		public synchronized ResultSet readAllTaskParameters()
		throws DBSyncException {

		Invocation invocation= new Invocation("readAllTaskParameters");

		Document document= null;
		try {
			document= invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		} catch (java.io.IOException e) {
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document)) {
			WebMethodException e= new WebMethodException(document);
			try {
				Exception e1 = e.toException();
				if(e1 instanceof DBSyncException) {
					throw (DBSyncException) e1;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (com.syrerio.xtela.core.framework.wmi.WmiException e1) {
				throw new WMIRuntimeException();
			}
		}
		if(WMI.isResult(document)) {
			try {
				Result result = new Result(document);
				return (java.sql.ResultSet) result.getValue();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		throw new WMIRuntimeException();
	}


}
