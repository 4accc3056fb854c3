-- Monitoring settings:
-- The collections of a target's metrics, as the target's agent reports them: enabled or not, how
-- often their data goes up, whether it is kept, and their schedule.
CREATE TABLE IF NOT EXISTS MGMT_COLLECTIONS (
  TARGET_GUID      RAW(16)       NOT NULL,
  METRIC_GUID      RAW(16)       NOT NULL,
  COLL_NAME        VARCHAR2(64)  NOT NULL,
  IS_ENABLED       NUMBER(1)     DEFAULT 1,
  UPLOAD_FREQUENCY NUMBER        DEFAULT 1,
  STORE_METRIC     NUMBER(1)     DEFAULT 1,
  FREQUENCY_CODE   NUMBER        DEFAULT 1,
  INTERVAL         NUMBER        DEFAULT 15,
  MONTHS           VARCHAR2(64),
  DAYS             VARCHAR2(128),
  SCHEDULE_EX      VARCHAR2(1024),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, COLL_NAME)
);
