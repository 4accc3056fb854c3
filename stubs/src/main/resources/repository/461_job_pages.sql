-- Job pages: how the job create pages show a job type (MGMT_JOB_UI): whether its jobs can be
-- edited and use the default pages, the target types its jobs run on (comma separated; none:
-- its jobs take no targets), its parameters as the parameters page shows them (VALUE_TYPE 1
-- a single value, DISPLAY_MODE 1 a text field) and the preferred credential sets it uses.
CREATE TABLE IF NOT EXISTS MGMT_JOB_TYPE_UI_INFO (
  JOB_TYPE            VARCHAR2(128) NOT NULL PRIMARY KEY,
  EDITABLE            NUMBER(1)     DEFAULT 1,
  SUBMIT_TO_GROUP     NUMBER(1)     DEFAULT 1,
  DEFAULT_UI          NUMBER(1)     DEFAULT 1,
  CREATE_URI          VARCHAR2(256),
  TARGET_TYPES        VARCHAR2(1024),
  DEFAULT_TARGET_TYPE VARCHAR2(64),
  CREATE_NLSID        VARCHAR2(64),
  CREATE_DEFAULT      VARCHAR2(256)
);

CREATE TABLE IF NOT EXISTS MGMT_JOB_TYPE_PARAM_INFO (
  JOB_TYPE     VARCHAR2(128) NOT NULL,
  PARAM_NAME   VARCHAR2(256) NOT NULL,
  PARAM_ORDER  NUMBER        NOT NULL,
  VALUE_TYPE   NUMBER        DEFAULT 1,
  REQUIRED     NUMBER(1)     DEFAULT 0,
  ENCRYPTED    NUMBER(1)     DEFAULT 0,
  LABEL_NLSID  VARCHAR2(64),
  LABEL        VARCHAR2(256),
  HINT         VARCHAR2(1024),
  DISPLAY_MODE NUMBER        DEFAULT 1,
  NUM_LINES    NUMBER        DEFAULT 1
);

CREATE TABLE IF NOT EXISTS MGMT_JOB_TYPE_CRED_INFO (
  JOB_TYPE      VARCHAR2(128) NOT NULL,
  CRED_SET_NAME VARCHAR2(64)  NOT NULL,
  TARGET_TYPE   VARCHAR2(64)  NOT NULL,
  DISPLAY_NAME  VARCHAR2(256)
);

-- The operating system command: a command and its arguments run on hosts, as the host's
-- normal credentials of the job owner.
INSERT INTO MGMT_JOB_TYPE_UI_INFO (JOB_TYPE, TARGET_TYPES, DEFAULT_TARGET_TYPE, CREATE_DEFAULT)
  VALUES ('OSCommand', 'host', 'host', 'OS Command');
INSERT INTO MGMT_JOB_TYPE_PARAM_INFO (JOB_TYPE, PARAM_NAME, PARAM_ORDER, REQUIRED, LABEL, HINT) VALUES
  ('OSCommand', 'command', 1, 1, 'Command', 'The program to run, with its path'),
  ('OSCommand', 'args', 2, 0, 'Arguments', 'Separated by commas');
INSERT INTO MGMT_JOB_TYPE_CRED_INFO VALUES ('OSCommand', 'HostCredsNormal', 'host', 'Normal Host Credentials');
