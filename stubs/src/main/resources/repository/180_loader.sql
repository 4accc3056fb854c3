-- Loader (part bus): what the loader of agent uploads records besides the uploaded rows themselves
-- (its errors and performance figures go to the logs of 190_notify.sql): its service alerts, the
-- PL/SQL handlers registered for tables, and the targets an agent's uploads are held back for
-- (duplicates, deletions in progress).

-- The latest alert each console server raised or cleared for one of its services.
CREATE TABLE MGMT_OMS_SERVICE_ALERTS (
  HOST_URL        VARCHAR2(512) NOT NULL,
  SERVICE_NAME    VARCHAR2(128) NOT NULL,
  VIOLATION_LEVEL NUMBER,
  STATUS          VARCHAR2(256),
  MESSAGE         VARCHAR2(4000),
  MESSAGE_NLSID   VARCHAR2(128),
  MESSAGE_PARAMS  VARCHAR2(4000),
  ALERT_TIME      DATE,
  PRIMARY KEY (HOST_URL, SERVICE_NAME)
);

-- A PL/SQL procedure that takes the rows of a table instead of plain inserts (handler type 1) or
-- deletes them (type 2); a null protocol version serves every version.
CREATE TABLE MGMT_LOADER_HANDLERS (
  TABLE_NAME       VARCHAR2(64)  NOT NULL,
  PROTOCOL_VERSION VARCHAR2(32),
  HANDLER_TYPE     NUMBER        NOT NULL,
  HANDLER_INFO     VARCHAR2(256) NOT NULL
);

CREATE TABLE MGMT_DUPLICATE_TARGETS (
  TARGET_GUID       RAW(16)        NOT NULL,
  TARGET_NAME       VARCHAR2(256),
  TARGET_TYPE       VARCHAR2(64),
  DUPLICATE_EMD_URL VARCHAR2(1024) NOT NULL,
  DETECTION_TIME    DATE,
  RESOLVED_TIME     DATE
);

CREATE TABLE MGMT_TARGETS_DELETE (
  TARGET_GUID          RAW(16)        NOT NULL,
  EMD_URL              VARCHAR2(1024),
  DELETE_REQUEST_TIME  DATE,
  DELETE_COMPLETE_TIME DATE
);
