-- Deployment service (stand-in of the repository schema, part used by provision.dsvc): deployment
-- instances and the instances of their steps, their targets, tagged properties, data packages,
-- modified step attributes and comments, the configuration data (XML), the service parameters and
-- functions, the OMS status of each console and the request queue between consoles (MGMT_DSVC_AQ).
-- GUIDs are RAW(16), read and bound as hex text.
CREATE TABLE MGMT_DSVC_DEPL_INSTANCES (
  DEPL_INSTANCE_GUID            RAW(16)        NOT NULL PRIMARY KEY,
  DEPL_INSTANCE_NAME            VARCHAR2(256)  NOT NULL,
  PACKAGE_URN                   VARCHAR2(1024),
  PACKAGE_TYPE                  VARCHAR2(256),
  CONFIG_DATA_GUID              RAW(16),
  CONFIG_DATA_PATH              VARCHAR2(1024),
  CREATED_BY                    VARCHAR2(256),
  CREATED                       TIMESTAMP,
  STARTED                       TIMESTAMP,
  COMPLETED                     TIMESTAMP,
  LAST_UPDATED                  TIMESTAMP,
  OMS_GUID                      RAW(16),
  OPERATION_NAME                VARCHAR2(256),
  PARENT_DEPL_INSTANCE_GUID     RAW(16),
  CREATOR_DEPL_INSTANCE_NAME    VARCHAR2(256),
  DELETED                       CHAR(1)        DEFAULT 'F',
  OPERATION_DEF_DISPLAY_NAME    VARCHAR2(1024),
  OPERATION_DISPLAY_NAME_ID     VARCHAR2(256),
  OPERATION_DISPLAY_NAME_RES    VARCHAR2(256),
  PACKAGE_DEF_DISPLAY_NAME      VARCHAR2(1024),
  PACKAGE_DISPLAY_NAME_ID       VARCHAR2(256),
  PACKAGE_DISPLAY_NAME_RES      VARCHAR2(256),
  DEPL_INST_SCHEDULE            VARCHAR2(4000),
  APPLICATION_NAME              VARCHAR2(256),
  APPLICATION_DEF_DISPLAY_NAME  VARCHAR2(1024),
  APPLICATION_DISPLAY_NAME_ID   VARCHAR2(256),
  APPLICATION_DISPLAY_NAME_RES  VARCHAR2(256),
  STAGING_AREA                  VARCHAR2(1024),
  CLONE_PROPS                   CHAR(1),
  STATUS                        NUMBER,
  ENABLE_EMAIL                  VARCHAR2(8),
  IS_FULLY_SPECIFIED            CHAR(1)
);

-- One row an instance of a step or step container; JOB_GUID and EXEC_GUID name the job that runs it.
CREATE TABLE MGMT_DSVC_INSTANCES (
  INSTANCE_GUID             RAW(16)       NOT NULL PRIMARY KEY,
  PARENT_DEPL_INSTANCE_GUID RAW(16),
  PARENT_INSTANCE_GUID      RAW(16),
  STEP_NAME_ORIG            VARCHAR2(256),
  STEP_NAME                 VARCHAR2(256),
  INSTANCE_TYPE             NUMBER,
  STATUS                    NUMBER,
  REASON_CODE               NUMBER,
  CREATED                   TIMESTAMP,
  STARTED                   TIMESTAMP,
  LAST_UPDATED              TIMESTAMP,
  COMPLETED                 TIMESTAMP,
  TARGET_NAME               VARCHAR2(256),
  TARGET_TYPE               VARCHAR2(64),
  ELEMENT                   VARCHAR2(1024),
  INSTANCE_INDEX            NUMBER,
  CURRENT_INSTANCE_GUID     RAW(16),
  JOB_GUID                  RAW(16),
  EXEC_GUID                 RAW(16),
  JOB_NAME                  VARCHAR2(256),
  DEPL_INSTANCE_GUID        RAW(16),
  DEPL_INSTANCE_NAME        VARCHAR2(256),
  STATUS_URL                VARCHAR2(1024)
);

CREATE TABLE MGMT_DSVC_CLOB_DATA (
  DATA_GUID RAW(16) NOT NULL PRIMARY KEY,
  XML       CLOB
);

CREATE TABLE MGMT_DSVC_DINST_TARGETS (
  DEPL_INSTANCE_GUID RAW(16)       NOT NULL,
  TARGET_NAME        VARCHAR2(256) NOT NULL,
  TARGET_TYPE        VARCHAR2(64)  NOT NULL
);

CREATE TABLE MGMT_DSVC_DINST_CUSTOM_PROPS (
  DEPL_INSTANCE_GUID        RAW(16)        NOT NULL,
  PROPERTY_PATH             VARCHAR2(1024) NOT NULL,
  PROPERTY_DEF_DISPLAY_NAME VARCHAR2(1024),
  PROPERTY_DISPLAY_NAME_ID  VARCHAR2(256),
  PROPERTY_DISPLAY_NAME_RES VARCHAR2(256),
  PROPERTY_DEF_DESC         VARCHAR2(4000),
  PROPERTY_DESC_ID          VARCHAR2(256),
  PROPERTY_DESC_RES         VARCHAR2(256),
  PROPERTY_VALUE            VARCHAR2(4000),
  TAG_ORDER                 NUMBER
);

CREATE TABLE MGMT_DSVC_DINST_DATA_PACKAGES (
  PACKAGE_MAP_GUID   RAW(16)        NOT NULL PRIMARY KEY,
  DEPL_INSTANCE_GUID RAW(16)        NOT NULL,
  SOURCE_URN         VARCHAR2(1024),
  DEST_PACKAGE_PATH  VARCHAR2(1024)
);

CREATE TABLE MGMT_DSVC_STEP_ATTRIBS (
  DEPL_INSTANCE_GUID RAW(16)        NOT NULL,
  STEP_NAME          VARCHAR2(256)  NOT NULL,
  ATTRIB_NAME        VARCHAR2(64)   NOT NULL,
  ATTRIB_VALUE       VARCHAR2(4000)
);

CREATE TABLE MGMT_DSVC_COMMENTS (
  COMMENT_GUID  RAW(16)        NOT NULL PRIMARY KEY,
  INSTANCE_GUID RAW(16)        NOT NULL,
  CREATED       TIMESTAMP,
  CREATED_BY    VARCHAR2(256),
  CATEGORY      VARCHAR2(256),
  SUBJECT       VARCHAR2(1024),
  TEXT          VARCHAR2(4000)
);

-- Service parameters: the value in force and the default that a restore brings back.
CREATE TABLE MGMT_DSVC_PARAMETERS (
  PARAM_NAME        VARCHAR2(256)  NOT NULL PRIMARY KEY,
  PARAM_VALUE       VARCHAR2(4000),
  PARAM_VALUE_DEF   VARCHAR2(4000),
  PARAM_DISPLAYNAME VARCHAR2(256),
  PARAM_DESCRIPTION VARCHAR2(1024)
);

INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_staging_folder', '%emd_state%/EMStage', '%emd_state%/EMStage', 'Staging folder', 'Folder on the target host where components are staged');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_sudo_command', 'sudo', 'sudo', 'Sudo command', 'Command that runs a step as another user');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_pam_command', 'pbrun', 'pbrun', 'PAM command', 'Command that runs a step under a privilege delegation');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_shell_type', 'perl', 'perl', 'Shell type', 'Interpreter of the steps'' scripts');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_shell_command', '%perlbin%/perl', '%perlbin%/perl', 'Shell command', 'Command of the interpreter');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_stream_buffer_size', '8192', '8192', 'Stream buffer size', 'Buffer size, in bytes, of file transfers');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_export_env', NULL, NULL, 'Environment script', 'Script that sets the environment of the steps');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_total_tagged_properties', '10', '10', 'Tagged properties', 'Number of properties that can be tagged');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_max_retries', '10', '10', 'Maximum retries', 'Attempts to take over an instance whose console is unreachable');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('default_retry_interval', '60', '60', 'Retry interval', 'Seconds between those attempts');
INSERT INTO MGMT_DSVC_PARAMETERS VALUES ('dsvc.engine.log.level', '3', '3', 'Log level', 'Level of the instance logs (0 severe to 7 finest)');

-- Functions of the expression language offered to every procedure: name and implementing class.
CREATE TABLE MGMT_DSVC_FUNCTIONS (
  FUNC_NAME        VARCHAR2(256)  NOT NULL PRIMARY KEY,
  FUNC_CLASSNAME   VARCHAR2(1024) NOT NULL,
  FUNC_DISPLAYNAME VARCHAR2(256),
  FUNC_DESCRIPTION VARCHAR2(1024)
);

-- The consoles running the deployment service: U up, D down.
CREATE TABLE MGMT_DSVC_OMS_STATUS (
  OMS_GUID     RAW(16)        NOT NULL PRIMARY KEY,
  HOST_URL     VARCHAR2(1024),
  STATUS       VARCHAR2(1),
  LAST_UPDATED TIMESTAMP
);

-- Requests sent to a console (MGMT_DSVC_AQ.EXECUTE_SERVER_CMD) and its responses.
CREATE TABLE MGMT_DSVC_AQ_REQUESTS (
  REQUEST_ID  RAW(16)   NOT NULL PRIMARY KEY,
  NODE_ID     RAW(16)   NOT NULL,
  XML_DATA    CLOB,
  ENQUEUED    TIMESTAMP,
  DEQUEUED    TIMESTAMP,
  RESPONSE    CLOB,
  RESPONDED   TIMESTAMP
);

-- Status changes of deployment instances and their steps (MGMT_DSVC_EVENTS), as published.
CREATE TABLE MGMT_DSVC_STATUS_EVENTS (
  EVENT_ID       NUMBER         NOT NULL PRIMARY KEY,
  PUBLISHED      TIMESTAMP,
  MESSAGE        VARCHAR2(4000),
  PKG_URN        VARCHAR2(1024),
  INST_GUID      RAW(16),
  INST_NAME      VARCHAR2(256),
  STEP_NAME      VARCHAR2(256),
  STEP_INST_GUID RAW(16),
  STATUS         VARCHAR2(64),
  SEVERITY       NUMBER,
  OWNER          VARCHAR2(256),
  TARGETS        VARCHAR2(4000),
  JOB_NAME       VARCHAR2(256),
  JOB_EXEC_ID    RAW(16),
  DETAILS        VARCHAR2(4000)
);
CREATE SEQUENCE MGMT_DSVC_STATUS_EVENT_SEQ START WITH 1;

-- Message texts by subsystem (resource) and id, in each language.
CREATE TABLE IF NOT EXISTS MGMT_MESSAGES (
  SUBSYSTEM     VARCHAR2(256)  NOT NULL,
  MESSAGE_ID    VARCHAR2(256)  NOT NULL,
  LANGUAGE_CODE VARCHAR2(8)    DEFAULT 'en',
  COUNTRY_CODE  VARCHAR2(8)    DEFAULT ' ',
  MESSAGE       VARCHAR2(4000)
);
