/* Resources: endpoints, users and management servers. */

CREATE TABLE ENDPOINT (UUID VARCHAR(1024) NOT NULL PRIMARY KEY, NAME VARCHAR(1024), DESCRIPTION VARCHAR(1024), ADMINDOMAIN VARCHAR(1024), IPADDRESS VARCHAR(1024), OWNER_USERID VARCHAR(1024), OWNER_MGMTSRVID VARCHAR(1024), PASSWORD VARCHAR(1024), CERTIFICATEID INTEGER, CREATOR VARCHAR(1024), CREATED BIGINT, FEATURES INTEGER, APPDATA VARCHAR(1024), STATE VARCHAR(1024), GMTOFFSET VARCHAR(1024), VERSION VARCHAR(1024));

CREATE TABLE USERTABLE (USERID VARCHAR(1024) NOT NULL, MGMTSRVID VARCHAR(1024) NOT NULL, USERNAME VARCHAR(1024), DESCR VARCHAR(1024), PASSWORD VARCHAR(1024), CERTIFICATEID INTEGER, PRIMARY KEY (USERID, MGMTSRVID));

CREATE TABLE MGMTSERVER (MGMTSRVID VARCHAR(1024) NOT NULL PRIMARY KEY, ADMINDOMAIN_NAME VARCHAR(1024), DESCR VARCHAR(1024), LOCAL_FOREIGN_FLAG INTEGER, MGMTSRV_URL VARCHAR(1024), CREDS_LIFETIME BIGINT, DEFAULT_PROTOCOL VARCHAR(1024), PASSWORD VARCHAR(1024), CERTIFICATEID INTEGER);

INSERT INTO QDATA VALUES ('1.0', 'ENDPOINT.read', 'select * from ENDPOINT where UUID = ?<uuid ');
INSERT INTO QDATA VALUES ('1.0', 'ENDPOINT.readAll', 'select * from ENDPOINT order by UUID');
INSERT INTO QDATA VALUES ('1.0', 'ENDPOINT.persist', 'insert into ENDPOINT values (?<uuid, ?<name, ?<description, ?<admindomain, ?<ipaddress, ?<owner_userid, ?<owner_mgmtsrvid, ?<password, ?<certificateid, ?<creator, ?<created, ?<features, ?<appdata, ?<state, ?<gmtoffset, ?<version )');
INSERT INTO QDATA VALUES ('1.0', 'ENDPOINT.update', 'update ENDPOINT set NAME = ?<name, DESCRIPTION = ?<description, ADMINDOMAIN = ?<admindomain, IPADDRESS = ?<ipaddress, OWNER_USERID = ?<owner_userid, OWNER_MGMTSRVID = ?<owner_mgmtsrvid, PASSWORD = ?<password, CERTIFICATEID = ?<certificateid, CREATOR = ?<creator, CREATED = ?<created, FEATURES = ?<features, APPDATA = ?<appdata, STATE = ?<state, GMTOFFSET = ?<gmtoffset, VERSION = ?<version where UUID = ?<uuid ');

INSERT INTO QDATA VALUES ('1.0', 'USERTABLE.read', 'select * from USERTABLE where USERID = ?<userID and MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'USERTABLE.readAll', 'select * from USERTABLE order by MGMTSRVID, USERID');
INSERT INTO QDATA VALUES ('1.0', 'USERTABLE.persist', 'insert into USERTABLE values (?<userID, ?<mgmtsrvID, ?<username, ?<descr, ?<password, ?<certificateID )');
INSERT INTO QDATA VALUES ('1.0', 'USERTABLE.update', 'update USERTABLE set USERNAME = ?<username, DESCR = ?<descr, PASSWORD = ?<password, CERTIFICATEID = ?<certificateID where USERID = ?<userID and MGMTSRVID = ?<mgmtsrvID ');

INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.read', 'select * from MGMTSERVER where MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.readAll', 'select * from MGMTSERVER order by MGMTSRVID');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.readLocal', 'select * from MGMTSERVER where LOCAL_FOREIGN_FLAG = ?<local_foreign_flag ');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.readforDomain', 'select * from MGMTSERVER where ADMINDOMAIN_NAME = ?<admindomain_name ');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.readDomainName', 'select ADMINDOMAIN_NAME from MGMTSERVER where MGMTSRVID = ?<mgmtsrvID ');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.persist', 'insert into MGMTSERVER values (?<mgmtsrvID, ?<admindomain_name, ?<descr, ?<local_foreign_flag, ?<mgmtsrv_url, ?<creds_lifetime, ?<default_protocol, ?<password, ?<certificateID )');
INSERT INTO QDATA VALUES ('1.0', 'MGMTSERVER.update', 'update MGMTSERVER set ADMINDOMAIN_NAME = ?<admindomain_name, DESCR = ?<descr, LOCAL_FOREIGN_FLAG = ?<local_foreign_flag, MGMTSRV_URL = ?<mgmtsrv_url, CREDS_LIFETIME = ?<creds_lifetime, DEFAULT_PROTOCOL = ?<default_protocol, PASSWORD = ?<password, CERTIFICATEID = ?<certificateID where MGMTSRVID = ?<mgmtsrvID ');

/* The local management server (flag 0): its domain, its password, and the */
/* URL, host and port without the scheme, where the management server stand-in */
/* listens; credentials live 4 hours. Change them here or with update. */
INSERT INTO MGMTSERVER VALUES ('mgmtsrv1', 'xtela.local', 'The local management server', 0, '127.0.0.1:8380', 14400000, 'http', 'changeit', 0);

INSERT INTO SEQUENCETABLE VALUES ('userid', 0);
