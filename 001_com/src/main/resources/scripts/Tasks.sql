/* Tasks and their schedules. */

CREATE TABLE TASK (UUID VARCHAR(1024) NOT NULL PRIMARY KEY, NAME VARCHAR(1024), TYPE VARCHAR(1024), DESCRIPTION VARCHAR(1024), CREATOR VARCHAR(1024), CREATIONTIMESTAMP BIGINT, TASKCONSTRAINTSID VARCHAR(1024), TASKPARAMETERSID VARCHAR(1024), TASKSCHEDULEID VARCHAR(1024), ENDPOINTID VARCHAR(1024), STATE VARCHAR(1024));

CREATE TABLE TASKSCHEDULE (SCHEDULEID VARCHAR(1024) NOT NULL PRIMARY KEY, NAME VARCHAR(1024), DESCR VARCHAR(1024), STARTNOW INTEGER, RUNFOREVER INTEGER, STARTDATETIME TIMESTAMP, ENDDATETIME TIMESTAMP, INNERUNITTYPE VARCHAR(1024), NUMINNERUNITS INTEGER, TIMEZONE VARCHAR(1024), SCHEDTYPE VARCHAR(1024), STARTTIME VARCHAR(1024), ENDTIME VARCHAR(1024), RUNSUN INTEGER, RUNMON INTEGER, RUNTUE INTEGER, RUNWED INTEGER, RUNTHU INTEGER, RUNFRI INTEGER, RUNSAT INTEGER);

/* TASKMAP: a row a task and endpoint, with the task's state there. */
CREATE TABLE TASKMAP (TASKID VARCHAR(1024) NOT NULL, ENDPOINTID VARCHAR(1024) NOT NULL, STATE VARCHAR(1024));

CREATE TABLE TASKCONSTRAINTS (UUID VARCHAR(1024) NOT NULL PRIMARY KEY, NAME VARCHAR(1024), TYPE VARCHAR(1024), DESCRIPTION VARCHAR(1024), CREATOR VARCHAR(1024), CREATIONTIMESTAMP BIGINT, PRIORITYLISTID INTEGER, STATE VARCHAR(1024));

INSERT INTO QDATA VALUES ('1.0', 'TASK.read', 'select * from TASK where UUID = ?<UUID ');
INSERT INTO QDATA VALUES ('1.0', 'TASK.readAll', 'select * from TASK order by UUID');
INSERT INTO QDATA VALUES ('1.0', 'TASK.readAllOfType', 'select * from TASK where TYPE = ?<type order by UUID');
INSERT INTO QDATA VALUES ('1.0', 'TASK.readAllOfState', 'select * from TASK where STATE = ?<state order by UUID');
INSERT INTO QDATA VALUES ('1.0', 'TASK.readAllOfStateOfType', 'select * from TASK where STATE = ?<state and TYPE = ?<type order by UUID');
INSERT INTO QDATA VALUES ('1.0', 'TASK.persist', 'insert into TASK values (?<UUID, ?<name, ?<type, ?<description, ?<creator, ?<creationTimestamp, ?<taskConstraintsID, ?<taskParametersID, ?<taskScheduleID, ?<endPointID, ?<state)');
INSERT INTO QDATA VALUES ('1.0', 'TASK.update', 'update TASK set NAME = ?<name, TYPE = ?<type, DESCRIPTION = ?<description, CREATOR = ?<creator, CREATIONTIMESTAMP = ?<creationTimestamp, TASKCONSTRAINTSID = ?<taskConstraintsID, TASKPARAMETERSID = ?<taskParametersID, TASKSCHEDULEID = ?<taskScheduleID, ENDPOINTID = ?<endPointID, STATE = ?<state where UUID = ?<UUID ');

INSERT INTO QDATA VALUES ('1.0', 'TASKCONSTRAINTS.read', 'select * from TASKCONSTRAINTS where UUID = ?<UUID ');
INSERT INTO QDATA VALUES ('1.0', 'TASKCONSTRAINTS.persist', 'insert into TASKCONSTRAINTS values (?<UUID, ?<name, ?<type, ?<description, ?<creator, ?<creationTimestamp, ?<priorityListID, ?<state)');
INSERT INTO QDATA VALUES ('1.0', 'TASKCONSTRAINTS.update', 'update TASKCONSTRAINTS set NAME = ?<name, TYPE = ?<type, DESCRIPTION = ?<description, CREATOR = ?<creator, CREATIONTIMESTAMP = ?<creationTimestamp, PRIORITYLISTID = ?<priorityListID, STATE = ?<state where UUID = ?<UUID ');

INSERT INTO QDATA VALUES ('1.0', 'TASKSCHEDULE.read', 'select * from TASKSCHEDULE where SCHEDULEID = ?<scheduleID ');
INSERT INTO QDATA VALUES ('1.0', 'TASKSCHEDULE.readAll', 'select * from TASKSCHEDULE order by SCHEDULEID');
INSERT INTO QDATA VALUES ('1.0', 'TASKSCHEDULE.persist', 'insert into TASKSCHEDULE values (?<scheduleID, ?<name, ?<descr, ?<startNow, ?<runForever, ?<startDateTime, ?<endDateTime, ?<innerUnitType, ?<numInnerUnits, ?<timeZone, ?<schedType, ?<startTime, ?<endTime, ?<runSun, ?<runMon, ?<runTue, ?<runWed, ?<runThu, ?<runFri, ?<runSat)');
INSERT INTO QDATA VALUES ('1.0', 'TASKSCHEDULE.update', 'update TASKSCHEDULE set NAME = ?<name, DESCR = ?<descr, STARTNOW = ?<startNow, RUNFOREVER = ?<runForever, STARTDATETIME = ?<startDateTime, ENDDATETIME = ?<endDateTime, INNERUNITTYPE = ?<innerUnitType, NUMINNERUNITS = ?<numInnerUnits, TIMEZONE = ?<timeZone, SCHEDTYPE = ?<schedType, STARTTIME = ?<startTime, ENDTIME = ?<endTime, RUNSUN = ?<runSun, RUNMON = ?<runMon, RUNTUE = ?<runTue, RUNWED = ?<runWed, RUNTHU = ?<runThu, RUNFRI = ?<runFri, RUNSAT = ?<runSat where SCHEDULEID = ?<scheduleID ');

/* The predefined schedules: 0 runs once, now; 1 runs the WSA collector. */
INSERT INTO TASKSCHEDULE VALUES ('0', 'Run once now', 'Runs the task once, now', 1, 0, NULL, NULL, 'minutes', 0, 'endpoint_tz', 'run_once', NULL, NULL, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO TASKSCHEDULE VALUES ('1', 'WSA collector', 'Runs the WSA collector every 15 minutes', 1, 1, NULL, NULL, 'minutes', 15, 'endpoint_tz', 'repeating_continuous', NULL, NULL, 0, 0, 0, 0, 0, 0, 0);

INSERT INTO SEQUENCETABLE VALUES ('scheduleID', 1);
INSERT INTO SEQUENCETABLE VALUES ('taskid', 100);
INSERT INTO SEQUENCETABLE VALUES ('taskconstraintsid', 0);
