-- Targets that an agent adds by a metadata upload (part loader): the display name of a target, the
-- version of its type's metadata that each metric belongs to, and the credential sets of a target
-- type version with their columns; a target property named as a column of a set of usage
-- PREFERRED_CRED for the context TARGET is stored as that preferred credential of the target.
ALTER TABLE MGMT_TARGETS ADD COLUMN IF NOT EXISTS DISPLAY_NAME VARCHAR2(256);
ALTER TABLE MGMT_METRICS ADD COLUMN IF NOT EXISTS TYPE_META_VER VARCHAR2(8);

CREATE TABLE IF NOT EXISTS MGMT_CREDENTIAL_SETS (
  TARGET_TYPE          VARCHAR2(64) NOT NULL,
  TARGET_TYPE_META_VER VARCHAR2(8)  NOT NULL,
  SET_NAME             VARCHAR2(64) NOT NULL,
  SET_USAGE            VARCHAR2(64),
  SET_CONTEXT_TYPE     VARCHAR2(64),
  PRIMARY KEY (TARGET_TYPE, TARGET_TYPE_META_VER, SET_NAME)
);

CREATE TABLE IF NOT EXISTS MGMT_CREDENTIAL_SET_COLUMNS (
  TARGET_TYPE          VARCHAR2(64) NOT NULL,
  TARGET_TYPE_META_VER VARCHAR2(8)  NOT NULL,
  SET_NAME             VARCHAR2(64) NOT NULL,
  SET_COLUMN_NAME      VARCHAR2(64) NOT NULL,
  PRIMARY KEY (TARGET_TYPE, TARGET_TYPE_META_VER, SET_NAME, SET_COLUMN_NAME)
);
