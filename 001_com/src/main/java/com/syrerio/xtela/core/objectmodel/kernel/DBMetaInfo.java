/*
 * Holds a fixed XML description of database tables and hands it out as one string, so other code
 * can read key and delete rules without querying the database. Each Table element lists its
 * primary-key columns with their SQL types. It also lists zero or more Dependent child tables,
 * each joined by a ForeignKey made of numbered Parent/Child column pairs and given a
 * Delete_Action. That action is either CASCADE DELETE or NULLIFY COLUMNS. All state is the single
 * static string, built from literals when the class is initialized, and getMetaInfo is the only
 * way to read it.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

/**
 * The embedded XML is flat text with no newlines: the indenting is spaces and tabs inside one
 * line, and there is a trailing space after the closing root tag, so a consumer must tolerate
 * surrounding whitespace. Tables appear in alphabetical order. ACTIONSMTPADDRESS and QDATA declare
 * an empty PrimaryKey element, so code that reads key fields must accept zero of them. A child may
 * appear under several parents; GENERICEVENTLOG is a Dependent of five tables, each with its own
 * Delete_Action. Cascades can chain: deleting an ACTION row cascades to ACTIONEXECDATA, which in
 * turn cascades to ACTIONEXECSTATUS.
 */
public class DBMetaInfo {

	/**
	 * xml meta information for the database 
	 */
	private static String m_metainfo = 

	"<Table_Definition>" +

	"  	<Table name=\"ACL\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACLNAME\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ACLENTRY\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACLNAME</Parent>" +
	"  					<Child>ACLNAME</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"ACLENTRY\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACLNAME\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"ELEMENTNAME\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"PERMISSIONROLEMAP\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACLNAME</Parent>" +
	"  					<Child>ACLNAME</Child>" +
	"  				</Attribute>" +
	"  				<Attribute pos=\"2\">" +
	"  					<Parent>ELEMENTNAME</Parent>" +
	"  					<Child>ELEMENTNAME</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"ACTION\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACTION_ID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ACTIONEXECDATA\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACTION_ID</Parent>" +
	"  					<Child>ACTION_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"ACTIONSMTPADDRESS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACTION_ID</Parent>" +
	"  					<Child>ACTION_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"EVENTACTION\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACTION_ID</Parent>" +
	"  					<Child>ACTION_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"ACTIONEXECDATA\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACTION_ID\" type=\"NUMBER\"></Field>" +
	"  			<Field name=\"INSTANCE_NAME\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ACTIONEXECSTATUS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ACTION_ID</Parent>" +
	"  					<Child>ACTION_ID</Child>" +
	"  				</Attribute>" +
	"  				<Attribute pos=\"2\">" +
	"  					<Parent>INSTANCE_NAME</Parent>" +
	"  					<Child>INSTANCE_NAME</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"ACTIONEXECSTATUS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACTION_ID\" type=\"NUMBER\"></Field>" +
	"  			<Field name=\"INSTANCE_NAME\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"STATUS_TIME\" type=\"DATE\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"ACTIONSMTPADDRESS\">" +
	"  		<PrimaryKey/>" +
	"  	</Table>" +
	"  	<Table name=\"CERTIFICATE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"CERTIFICATEID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ENDPOINT\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>CERTIFICATEID</Parent>" +
	"  					<Child>CERTIFICATEID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"MGMTSERVER\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>CERTIFICATEID</Parent>" +
	"  					<Child>CERTIFICATEID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"USERTABLE\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>CERTIFICATEID</Parent>" +
	"  					<Child>CERTIFICATEID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"CRAWLERSTATISTICS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"RECORDID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"GENERICEVENTLOG\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>RECORDID</Parent>" +
	"  					<Child>RECORDID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"CRAWLERTASKCONSTRAINTS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"CRAWLERTASKPARAMETERS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"CSWITASKPARAMETERS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"EAASTATISTICS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"RECORDID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"GENERICEVENTLOG\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>RECORDID</Parent>" +
	"  					<Child>RECORDID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"EAATASKCONSTRAINTS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"EAATASKPARAMETERS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"ENDPOINT\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"GENERICEVENTLOG\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>ENDPOINTID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"EVENT\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"EVENT_ID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ACTIONEXECSTATUS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>EVENT_ID</Parent>" +
	"  					<Child>EVENT_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"EVENTACTION\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>EVENT_ID</Parent>" +
	"  					<Child>EVENT_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"GENERICEVENTLOG\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>EVENT_ID</Parent>" +
	"  					<Child>EVENT_ID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"EVENTACTION\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACTION_ID\" type=\"NUMBER\"></Field>" +
	"  			<Field name=\"EVENT_ID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"EVENT_PRIORITY\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"EVENTPRIORITYLIST\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"EPL_ID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"TASKCONSTRAINTS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>EPL_ID</Parent>" +
	"  					<Child>PRIORITYLISTID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"GENERICEVENTLOG\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"LOGID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"GENERICTASKSESSION\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"SESSIONID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"MGMTSERVER\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ROLE\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>MGMTSRVID</Parent>" +
	"  					<Child>MGMTSRVID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"USERTABLE\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>MGMTSRVID</Parent>" +
	"  					<Child>MGMTSRVID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"PERMISSIONROLEMAP\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"ACLNAME\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"ELEMENTNAME\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"ROLEID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"PRINCIPALROLEMAP\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"RESOURCEID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"RESOURCETYPE\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"ROLEID\" type=\"NUMBER\"></Field>" +
	"  			<Field name=\"ROLEMGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"QDATA\">" +
	"  		<PrimaryKey/>" +
	"  	</Table>" +
	"  	<Table name=\"RESOURCECOLLECTION\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"COLLECTIONID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"RESOURCETYPE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"RESOURCETYPE\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"ROLE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"ROLEID\" type=\"NUMBER\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"PERMISSIONROLEMAP\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>ROLEID</Parent>" +
	"  					<Child>ROLEID</Child>" +
	"  				</Attribute>" +
	"  				<Attribute pos=\"2\">" +
	"  					<Parent>MGMTSRVID</Parent>" +
	"  					<Child>MGMTSRVID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"RSRCCOLLECTIONMAP\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"COLLECTIONID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"RESOURCEID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"RESOURCETYPE\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"SEQUENCETABLE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"NAME\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"STMSTATISTICS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"RECORDID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"GENERICEVENTLOG\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>RECORDID</Parent>" +
	"  					<Child>RECORDID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"STMTASKCONSTRAINTS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"STMTRANSCONSTRAINTS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>STMTASKCONSTRID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"STMTASKPARAMETERS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"STMTRANSCONSTRAINTS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  	</Table>" +
	"  	<Table name=\"TASK\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"CRAWLERSTATISTICS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>TASKINFOID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"EAASTATISTICS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>TASKINFOID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"GENERICTASKSESSION\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>TASKID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"STMSTATISTICS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>TASKINFOID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"TASKCONSTRAINTS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"CRAWLERTASKCONSTRAINTS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"EAATASKCONSTRAINTS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"STMTASKCONSTRAINTS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"TASKPARAMETERS\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"UUID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"CRAWLERTASKPARAMETERS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"CSWITASKPARAMETERS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"EAATASKPARAMETERS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"STMTASKPARAMETERS\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>UUID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>CASCADE DELETE</Delete_Action>" +
	"  		</Dependent>" +
	"  		<Dependent name=\"TASK\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>UUID</Parent>" +
	"  					<Child>TASKPARAMETERSID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"TASKSCHEDULE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"SCHEDULEID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"TASK\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>SCHEDULEID</Parent>" +
	"  					<Child>TASKSCHEDULEID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  	<Table name=\"USERTABLE\">" +
	"  		<PrimaryKey>" +
	"  			<Field name=\"MGMTSRVID\" type=\"VARCHAR2\"></Field>" +
	"  			<Field name=\"USERID\" type=\"VARCHAR2\"></Field>" +
	"  		</PrimaryKey>" +
	"  		<Dependent name=\"ENDPOINT\">" +
	"  			<ForeignKey>" +
	"  				<Attribute pos=\"1\">" +
	"  					<Parent>USERID</Parent>" +
	"  					<Child>OWNER_USERID</Child>" +
	"  				</Attribute>" +
	"  				<Attribute pos=\"2\">" +
	"  					<Parent>MGMTSRVID</Parent>" +
	"  					<Child>OWNER_MGMTSRVID</Child>" +
	"  				</Attribute>" +
	"  			</ForeignKey>" +
	"  			<Delete_Action>NULLIFY COLUMNS</Delete_Action>" +
	"  		</Dependent>" +
	"  	</Table>" +
	"  </Table_Definition> ";

    /**
     * Returns the whole Table_Definition document held in the static field, unparsed. When reading
     * a foreign key, pair columns by the Attribute pos number, not by primary-key order, and not
     * by matching names. For example, ROLE lists MGMTSRVID then ROLEID as its key, yet its link to
     * PERMISSIONROLEMAP puts ROLEID at pos 1 and MGMTSRVID at pos 2. Child columns can also be
     * renamed: USERTABLE's USERID maps to ENDPOINT's OWNER_USERID, and TASK's UUID maps to
     * TASKINFOID in the statistics tables.
     */
    public static String getMetaInfo() {
	// Hands back the field reference itself without building a new string. Since Java strings are
	// immutable, callers cannot change the stored metadata through the returned value.
	return m_metainfo;
    }
}
