-- Job steps: one row a target of a running job execution (emdrep.jobs.Dispatcher makes them), with
-- the status, exit code, output and error text that the agent's notifications (JobReceiver) bring.
-- SEQ_NO counts the runs of a step; a notification applies to the run it names only.
CREATE SEQUENCE IF NOT EXISTS MGMT_JOB_STEP_ID_SEQUENCE START WITH 1;

CREATE TABLE IF NOT EXISTS MGMT_JOB_HISTORY (
  STEP_ID      NUMBER         NOT NULL PRIMARY KEY,
  EXECUTION_ID RAW(16)        NOT NULL,
  JOB_ID       RAW(16)        NOT NULL,
  TARGET_NAME  VARCHAR2(256),
  TARGET_TYPE  VARCHAR2(64),
  EMD_URL      VARCHAR2(1024),
  SEQ_NO       NUMBER         DEFAULT 0,
  STATUS       NUMBER         DEFAULT 2,
  EXIT_CODE    NUMBER,
  START_TIME   TIMESTAMP,
  END_TIME     TIMESTAMP,
  OUTPUT       CLOB,
  ERROR        CLOB
);
