/* Security: roles and their holders, groups (resource collections), */
/* certificates and access control lists. Installed after Resources.sql: */
/* the predefined roles belong to the local management server. */

CREATE TABLE ROLE (ROLEID INTEGER NOT NULL, MGMTSRVID VARCHAR(1024) NOT NULL, ROLENAME VARCHAR(1024), DESCRIPTION VARCHAR(1024), ROLE_TYPE INTEGER, PRIMARY KEY (ROLEID, MGMTSRVID));

CREATE TABLE PRINCIPALROLEMAP (ROLEID INTEGER NOT NULL, ROLEMGMTSRVID VARCHAR(1024) NOT NULL, RESOURCEID VARCHAR(1024) NOT NULL, MGMTSRVID VARCHAR(1024) NOT NULL, RESOURCETYPE VARCHAR(1024) NOT NULL, PRIMARY KEY (ROLEID, ROLEMGMTSRVID, RESOURCEID, MGMTSRVID, RESOURCETYPE));

CREATE TABLE RESOURCECOLLECTION (COLLECTIONID VARCHAR(1024) NOT NULL PRIMARY KEY, NAME VARCHAR(1024), DESCR VARCHAR(1024), COLLECTIONTYPE VARCHAR(1024), MGMTSRVID VARCHAR(1024));

CREATE TABLE RSRCCOLLECTIONMAP (COLLECTIONID VARCHAR(1024) NOT NULL, RESOURCEID VARCHAR(1024) NOT NULL, MGMTSRVID VARCHAR(1024) NOT NULL, RESOURCETYPE VARCHAR(1024) NOT NULL, PRIMARY KEY (COLLECTIONID, RESOURCEID, MGMTSRVID, RESOURCETYPE));

CREATE TABLE CERTIFICATE (CERTIFICATEID INTEGER NOT NULL PRIMARY KEY, CERTIFICATENAME VARCHAR(1024), CERTIFICATETYPE VARCHAR(1024), ISSUER VARCHAR(1024), CONTENTS TEXT, EXPIRY_DATE TIMESTAMP);

CREATE TABLE ACL (ACLNAME VARCHAR(1024) NOT NULL PRIMARY KEY, SERVICENAME VARCHAR(1024));

CREATE TABLE ACLENTRY (ACLNAME VARCHAR(1024) NOT NULL, ELEMENTNAME VARCHAR(1024) NOT NULL, UNAUTHENTICATED INTEGER, PRIMARY KEY (ACLNAME, ELEMENTNAME));

CREATE TABLE PERMISSIONROLEMAP (ACLNAME VARCHAR(1024) NOT NULL, ELEMENTNAME VARCHAR(1024) NOT NULL, ROLEID INTEGER NOT NULL, MGMTSRVID VARCHAR(1024) NOT NULL, PRIMARY KEY (ACLNAME, ELEMENTNAME, ROLEID, MGMTSRVID));

INSERT INTO QDATA VALUES ('1.0', 'ROLE.read', 'select * from ROLE where ROLEID = ?<roleID and MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'ROLE.readAll', 'select * from ROLE where MGMTSRVID = ?<mgmtsrvID order by ROLEID');
INSERT INTO QDATA VALUES ('1.0', 'ROLE.readAllPredefined', 'select * from ROLE where MGMTSRVID = ?<mgmtsrvID and ROLE_TYPE = ?<role_type order by ROLEID');
INSERT INTO QDATA VALUES ('1.0', 'ROLE.persist', 'insert into ROLE values (?<roleID, ?<mgmtsrvID, ?<rolename, ?<description, ?<role_type )');
INSERT INTO QDATA VALUES ('1.0', 'ROLE.update', 'update ROLE set ROLENAME = ?<rolename, DESCRIPTION = ?<description, ROLE_TYPE = ?<role_type where ROLEID = ?<roleID and MGMTSRVID = ?<mgmtsrvID ');

INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.read', 'select * from PRINCIPALROLEMAP where ROLEID = ?<roleID and ROLEMGMTSRVID = ?<rolemgmtsrvID and RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype ');
INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.persist', 'insert into PRINCIPALROLEMAP values (?<roleID, ?<rolemgmtsrvID, ?<resourceID, ?<mgmtsrvID, ?<resourcetype )');
INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.update', 'update PRINCIPALROLEMAP set ROLEID = ?<roleID, ROLEMGMTSRVID = ?<rolemgmtsrvID, RESOURCEID = ?<resourceID, MGMTSRVID = ?<mgmtsrvID, RESOURCETYPE = ?<resourcetype where ROLEID = ?<roleID and ROLEMGMTSRVID = ?<rolemgmtsrvID and RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype ');
INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.deleteAll', 'delete from PRINCIPALROLEMAP where RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype ');
INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.readAllMaps', 'select * from PRINCIPALROLEMAP where ROLEID = ?<roleID ');
INSERT INTO QDATA VALUES ('1.0', 'PRINCIPALROLEMAP.readAllRoles', 'select ROLEID, ROLEMGMTSRVID from PRINCIPALROLEMAP where RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype order by ROLEID');

INSERT INTO QDATA VALUES ('1.0', 'RESOURCECOLLECTION.read', 'select * from RESOURCECOLLECTION where COLLECTIONID = ?<collectionID ');
INSERT INTO QDATA VALUES ('1.0', 'RESOURCECOLLECTION.persist', 'insert into RESOURCECOLLECTION values (?<collectionID, ?<name, ?<descr, ?<collectiontype, ?<mgmtsrvID )');
INSERT INTO QDATA VALUES ('1.0', 'RESOURCECOLLECTION.update', 'update RESOURCECOLLECTION set NAME = ?<name, DESCR = ?<descr, COLLECTIONTYPE = ?<collectiontype, MGMTSRVID = ?<mgmtsrvID where COLLECTIONID = ?<collectionID ');

INSERT INTO QDATA VALUES ('1.0', 'RSRCCOLLECTIONMAP.add', 'insert into RSRCCOLLECTIONMAP values (?<collectionID, ?<resourceID, ?<mgmtsrvID, ?<resourcetype )');
INSERT INTO QDATA VALUES ('1.0', 'RSRCCOLLECTIONMAP.delete', 'delete from RSRCCOLLECTIONMAP where COLLECTIONID = ?<collectionID and RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype ');
INSERT INTO QDATA VALUES ('1.0', 'RSRCCOLLECTIONMAP.count', 'select count(*) from RSRCCOLLECTIONMAP where COLLECTIONID = ?<collectionID ');
INSERT INTO QDATA VALUES ('1.0', 'RSRCCOLLECTIONMAP.readChild', 'select RESOURCEID, MGMTSRVID, RESOURCETYPE from RSRCCOLLECTIONMAP where COLLECTIONID = ?<collectionID ');
INSERT INTO QDATA VALUES ('1.0', 'RSRCCOLLECTIONMAP.readParent', 'select COLLECTIONID from RSRCCOLLECTIONMAP where RESOURCEID = ?<resourceID and MGMTSRVID = ?<mgmtsrvID and RESOURCETYPE = ?<resourcetype ');

INSERT INTO QDATA VALUES ('1.0', 'CERTIFICATE.read', 'select * from CERTIFICATE where CERTIFICATEID = ?<certificateID ');
INSERT INTO QDATA VALUES ('1.0', 'CERTIFICATE.readAll', 'select * from CERTIFICATE order by CERTIFICATEID');
INSERT INTO QDATA VALUES ('1.0', 'CERTIFICATE.persist', 'insert into CERTIFICATE values (?<certificateID, ?<certificatename, ?<certificatetype, ?<issuer, ?<contents, ?<expiry_date )');
INSERT INTO QDATA VALUES ('1.0', 'CERTIFICATE.update', 'update CERTIFICATE set CERTIFICATENAME = ?<certificatename, CERTIFICATETYPE = ?<certificatetype, ISSUER = ?<issuer, CONTENTS = ?<contents, EXPIRY_DATE = ?<expiry_date where CERTIFICATEID = ?<certificateID ');

INSERT INTO QDATA VALUES ('1.0', 'ACL.read', 'select * from ACL where ACLNAME = ?<aclname ');
INSERT INTO QDATA VALUES ('1.0', 'ACL.readAll', 'select * from ACL order by ACLNAME');
INSERT INTO QDATA VALUES ('1.0', 'ACL.readAll.nodbmgr', 'select * from ACL order by ACLNAME');
INSERT INTO QDATA VALUES ('1.0', 'ACL.readAll.dbmgr', 'select * from ACL where SERVICENAME like ''%_DBManager'' order by ACLNAME');
INSERT INTO QDATA VALUES ('1.0', 'ACL.persist', 'insert into ACL values (?<aclname, ?<servicename )');
INSERT INTO QDATA VALUES ('1.0', 'ACL.update', 'update ACL set SERVICENAME = ?<servicename where ACLNAME = ?<aclname ');
INSERT INTO QDATA VALUES ('1.0', 'ACLENTRY.read', 'select * from ACLENTRY where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname ');
INSERT INTO QDATA VALUES ('1.0', 'ACLENTRY.readAll', 'select * from ACLENTRY where ACLNAME = ?<aclname order by ELEMENTNAME');
INSERT INTO QDATA VALUES ('1.0', 'ACLENTRY.persist', 'insert into ACLENTRY values (?<aclname, ?<elementname, ?<unauthenticated )');
INSERT INTO QDATA VALUES ('1.0', 'ACLENTRY.update', 'update ACLENTRY set UNAUTHENTICATED = ?<unauthenticated where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname ');
INSERT INTO QDATA VALUES ('1.0', 'PERMISSIONROLEMAP.read', 'select * from PERMISSIONROLEMAP where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname and ROLEID = ?<roleID and MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'PERMISSIONROLEMAP.readAll', 'select * from PERMISSIONROLEMAP where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname order by ROLEID');
INSERT INTO QDATA VALUES ('1.0', 'PERMISSIONROLEMAP.persist', 'insert into PERMISSIONROLEMAP values (?<aclname, ?<elementname, ?<roleID, ?<mgmtsrvID )');
INSERT INTO QDATA VALUES ('1.0', 'PERMISSIONROLEMAP.update', 'update PERMISSIONROLEMAP set ACLNAME = ?<aclname, ELEMENTNAME = ?<elementname, ROLEID = ?<roleID, MGMTSRVID = ?<mgmtsrvID where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname and ROLEID = ?<roleID and MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'PERMISSIONROLEMAP.deleteAll', 'delete from PERMISSIONROLEMAP where ACLNAME = ?<aclname and ELEMENTNAME = ?<elementname ');

/* The predefined roles (type 1) of the local management server (Role.java). */
INSERT INTO ROLE SELECT 1, MGMTSRVID, 'any', 'Any authenticated principal', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 2, MGMTSRVID, 'agent', 'An agent', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 3, MGMTSRVID, 'user', 'A user', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 4, MGMTSRVID, 'admin', 'An administrator', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 5, MGMTSRVID, 'mgmtserver', 'A management server', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 6, MGMTSRVID, 'install', 'An installer', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 7, MGMTSRVID, 'aprecorder', 'A security agent or AP recorder endpoint', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 8, MGMTSRVID, 'apendpoint', 'An availability or AP endpoint', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 9, MGMTSRVID, 'apcollector', 'A deployment or AP collector endpoint', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;
INSERT INTO ROLE SELECT 10, MGMTSRVID, 'utilityendpoint', 'A utility endpoint', 1 FROM MGMTSERVER WHERE LOCAL_FOREIGN_FLAG = 0;

INSERT INTO SEQUENCETABLE VALUES ('roleid', 10);
INSERT INTO SEQUENCETABLE VALUES ('certificateid', 0);
INSERT INTO SEQUENCETABLE VALUES ('collectionID', 0);
