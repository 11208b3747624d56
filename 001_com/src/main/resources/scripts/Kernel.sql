/* Kernel: sequences and the query dictionary. */
/* DBInstallCompGen drops an unquoted star, less-than, greater-than, plus, */
/* slash, question mark, colon and percent sign: they stand only in quotes. */

CREATE TABLE SEQUENCETABLE (NAME VARCHAR(1024) NOT NULL PRIMARY KEY, VAL BIGINT NOT NULL);

CREATE TABLE QDATA (QVERSION VARCHAR(1024) NOT NULL, QNAME VARCHAR(1024) NOT NULL UNIQUE, QBODY TEXT NOT NULL);

INSERT INTO QDATA VALUES ('1.0', 'SEQUENCETABLE.read', 'select NAME, VAL from SEQUENCETABLE where NAME = ?<name ');
INSERT INTO QDATA VALUES ('1.0', 'SEQUENCETABLE.readVal', 'select VAL from SEQUENCETABLE where NAME = ?<name ');
INSERT INTO QDATA VALUES ('1.0', 'SEQUENCETABLE.persist', 'insert into SEQUENCETABLE (NAME, VAL) values (?<name, ?<val)');
INSERT INTO QDATA VALUES ('1.0', 'SEQUENCETABLE.update', 'update SEQUENCETABLE set VAL = ?<val where NAME = ?<name ');
INSERT INTO QDATA VALUES ('1.0', 'SEQUENCETABLE.delete', 'delete from SEQUENCETABLE where NAME = ?<name ');
