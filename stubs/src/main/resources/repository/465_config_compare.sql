-- Configuration comparisons (the compare wizard, CompareWizUtils): each comparison of the first
-- configuration with another, saved for the session that asked for it and kept for the job that
-- ran it (MGMT_COMP_RESULT_TO_JOB_MAP), with its differences: an item of the configurations
-- (a home, a component of a home) and its value in each, none where one of them lacks it.
CREATE TABLE IF NOT EXISTS MGMT_DELTA_SAVED_COMPARISON (
  DELTA_COMP_GUID     RAW(16)       NOT NULL PRIMARY KEY,
  SESSION_ID          RAW(16),
  SAVED_TIMESTAMP     DATE          DEFAULT SYSDATE,
  LEFT_TARGET_NAME    VARCHAR2(256),
  LEFT_SNAPSHOT_GUID  RAW(16),
  RIGHT_TARGET_NAME   VARCHAR2(256),
  RIGHT_SNAPSHOT_GUID RAW(16)
);

CREATE TABLE IF NOT EXISTS MGMT_COMP_RESULT_TO_JOB_MAP (
  DELTA_COMP_GUID RAW(16) NOT NULL,
  JOB_ID          RAW(16) NOT NULL,
  EXECUTION_ID    RAW(16) NOT NULL
);

CREATE TABLE IF NOT EXISTS MGMT_DELTA_COMP_DIFFERENCES (
  DELTA_COMP_GUID RAW(16)        NOT NULL,
  ITEM            VARCHAR2(1024) NOT NULL,
  LEFT_VALUE      VARCHAR2(1024),
  RIGHT_VALUE     VARCHAR2(1024)
);

-- The comparison job: it runs in the console.
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'GenericConfigsComparison_11g',
'1.0', '<jobType name="GenericConfigsComparison_11g" version="1.0">
  <step ID="compare" command="java" class="oracle.sysman.eml.ecm.config.compareWizard.GenericConfigsComparison"/>
</jobType>');
