-- Console start and web SDK (part svc): management pack licences and the database parameters
-- that the console reads. No pack is licensed here, so pack-gated pages answer with the
-- no-licence page.

-- Target types that need a licence for a pack.
CREATE TABLE MGMT_LICENSABLE_TARGET_TYPES (
  TARGET_TYPE VARCHAR2(64) NOT NULL,
  PACK_NAME   VARCHAR2(64) NOT NULL,
  PRIMARY KEY (TARGET_TYPE, PACK_NAME)
);

-- Targets that hold a pack licence.
CREATE TABLE MGMT_LICENSED_TARGETS (
  TARGET_GUID RAW(16)      NOT NULL,
  PACK_NAME   VARCHAR2(64) NOT NULL,
  PRIMARY KEY (TARGET_GUID, PACK_NAME)
);

-- Console pages that need a pack.
CREATE TABLE MGMT_LICENSE_PAGES (
  PAGE_NAME VARCHAR2(512) NOT NULL,
  PACK_NAME VARCHAR2(64)  NOT NULL,
  PRIMARY KEY (PAGE_NAME, PACK_NAME)
);

-- Console users' answers to the licence agreement.
CREATE TABLE MGMT_LICENSES (
  USERNAME VARCHAR2(256) NOT NULL PRIMARY KEY,
  I_AGREE  VARCHAR2(8)
);

-- Initialisation parameters of the repository database.
CREATE TABLE V$PARAMETER (
  NAME  VARCHAR2(80) NOT NULL PRIMARY KEY,
  "VALUE" VARCHAR2(512)
);
INSERT INTO V$PARAMETER (NAME, "VALUE") VALUES ('cluster_database', 'FALSE');

INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('oracle_database', 'diag');
INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('oracle_database', 'tuning');
INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('oracle_database', 'db_config');
INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('oracle_ias', 'as_diag');
INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('oracle_ias', 'as_config');
INSERT INTO MGMT_LICENSABLE_TARGET_TYPES (TARGET_TYPE, PACK_NAME) VALUES ('host', 'nos_config');
