-- Agent communication (part bus): what the console's handshake with agents reads. The database's
-- character set and its time zone names (V$TIMEZONE_NAMES: the zones of the Java runtime's time-zone
-- data, as the database's own time-zone file lists them), the keys of secured agents by host and
-- port (EM_SEC), and the parameters a new repository is created with.
CREATE TABLE V$NLS_PARAMETERS (
  PARAMETER VARCHAR2(64) NOT NULL PRIMARY KEY,
  "VALUE"   VARCHAR2(64)
);
INSERT INTO V$NLS_PARAMETERS (PARAMETER, "VALUE") VALUES ('NLS_CHARACTERSET', 'AL32UTF8');

CREATE ALIAS SYS_TIMEZONE_NAMES FOR 'repository.EmSec.timezoneNames';
CREATE VIEW V$TIMEZONE_NAMES AS SELECT TZNAME, TZABBREV FROM SYS_TIMEZONE_NAMES();

CREATE TABLE MGMT_AGENT_KEYS (
  HOST_NAME VARCHAR2(256) NOT NULL,
  PORT      NUMBER        NOT NULL,
  AGENT_KEY VARCHAR2(256),
  PRIMARY KEY (HOST_NAME, PORT)
);

INSERT INTO MGMT_PARAMETERS (PARAMETER_NAME, PARAMETER_VALUE) VALUES ('EM_REPOSITORY_ID', UPPER(RAWTOHEX(SYS_GUID())));
INSERT INTO MGMT_PARAMETERS (PARAMETER_NAME, PARAMETER_VALUE) VALUES ('max_agent_ver_compatible', '11.1.0.1.0');
