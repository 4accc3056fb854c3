-- Metric data (part bus): what the loader makes of an agent's metric upload: the raw rows, the
-- current value of each metric (and key), the history of string values, the time of the latest
-- data loaded for each target, and the blackout windows that hold a target's data back.

-- Numeric metric values as the agent collected them.
CREATE TABLE MGMT_METRICS_RAW (
  TARGET_GUID          RAW(16)        NOT NULL,
  METRIC_GUID          RAW(16)        NOT NULL,
  KEY_VALUE            VARCHAR2(256)  NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  VALUE                NUMBER,
  STRING_VALUE         VARCHAR2(4000),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP)
);

-- The latest value of each metric of a target, for each key.
CREATE TABLE MGMT_CURRENT_METRICS (
  TARGET_GUID          RAW(16)        NOT NULL,
  METRIC_GUID          RAW(16)        NOT NULL,
  KEY_VALUE            VARCHAR2(256)  NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  VALUE                NUMBER,
  STRING_VALUE         VARCHAR2(4000),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE)
);

-- String metric values, one row each time a value changed.
CREATE TABLE MGMT_STRING_METRIC_HISTORY (
  TARGET_GUID          RAW(16)        NOT NULL,
  METRIC_GUID          RAW(16)        NOT NULL,
  KEY_VALUE            VARCHAR2(256)  NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  STRING_VALUE         VARCHAR2(4000),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP)
);

-- The collection time of the newest metric data (raw, response time, end-to-end) loaded for a target.
CREATE TABLE MGMT_TARGETS_LOAD_TIMES (
  TARGET_GUID        RAW(16) NOT NULL PRIMARY KEY,
  LAST_LOAD_TIME     DATE,
  LAST_RT_LOAD_TIME  DATE,
  LAST_E2E_LOAD_TIME DATE
);

-- The windows of a target's blackouts (an open-ended one has no END_TIME), with the state of each.
CREATE TABLE MGMT_BLACKOUT_WINDOWS (
  BLACKOUT_GUID RAW(16) NOT NULL,
  TARGET_GUID   RAW(16) NOT NULL,
  START_TIME    DATE    NOT NULL,
  END_TIME      DATE,
  STATUS        NUMBER  NOT NULL
);
