-- Service home pages: a target's availability history (one row a period of one status, the
-- current one open-ended), its blackouts, and the policy violations it has now.
CREATE TABLE IF NOT EXISTS MGMT_AVAILABILITY (
  TARGET_GUID                RAW(16) NOT NULL,
  CURRENT_STATUS             NUMBER  NOT NULL,
  START_COLLECTION_TIMESTAMP DATE    NOT NULL,
  END_COLLECTION_TIMESTAMP   DATE
);

-- A blackout: its name, who created it and through what (console, command line), and how its
-- schedule repeats (FREQUENCY_CODE 1: once). Its windows on targets are MGMT_BLACKOUT_WINDOWS.
CREATE TABLE IF NOT EXISTS MGMT_BLACKOUTS (
  BLACKOUT_GUID  RAW(16)        NOT NULL PRIMARY KEY,
  BLACKOUT_NAME  VARCHAR2(64)   NOT NULL,
  DESCRIPTION    VARCHAR2(2000),
  REASON         VARCHAR2(1000),
  CREATED_BY     VARCHAR2(256)  NOT NULL,
  CREATED_THRU   VARCHAR2(64),
  FREQUENCY_CODE NUMBER         DEFAULT 1
);

-- VIOLATION_LEVEL: 20 warning, 25 critical.
CREATE TABLE IF NOT EXISTS MGMT_CURRENT_VIOLATION (
  VIOLATION_GUID       RAW(16)        NOT NULL,
  TARGET_GUID          RAW(16)        NOT NULL,
  POLICY_GUID          RAW(16)        NOT NULL,
  KEY_VALUE            VARCHAR2(256)  DEFAULT ' ',
  COLLECTION_TIMESTAMP DATE,
  MESSAGE              VARCHAR2(4000),
  MESSAGE_NLSID        VARCHAR2(64),
  MESSAGE_PARAMS       VARCHAR2(4000)
);
ALTER TABLE MGMT_CURRENT_VIOLATION ADD COLUMN IF NOT EXISTS VIOLATION_LEVEL NUMBER;
