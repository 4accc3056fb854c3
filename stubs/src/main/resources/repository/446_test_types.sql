-- Generic service tests:
-- The test types that a service target type offers, by the metrics of a test of each type (its
-- beacons collect them, keyed by test and beacon): the column that gives a test's availability,
-- and the columns that a new service promotes to its performance metrics by default (operator of
-- the condition's OPERATORS, warning and critical thresholds).
CREATE TABLE IF NOT EXISTS MGMT_TEST_METRICS (
  TARGET_TYPE      VARCHAR2(64)  NOT NULL,
  TEST_TYPE        VARCHAR2(64)  NOT NULL,
  METRIC_NAME      VARCHAR2(64)  NOT NULL,
  METRIC_COLUMN    VARCHAR2(64)  NOT NULL,
  COLUMN_LABEL     VARCHAR2(256),
  IS_AVAILABILITY  NUMBER(1)     DEFAULT 0,
  PROMOTE_OPERATOR VARCHAR2(8),
  PROMOTE_WARNING  NUMBER,
  PROMOTE_CRITICAL NUMBER,
  PRIMARY KEY (TARGET_TYPE, TEST_TYPE, METRIC_NAME, METRIC_COLUMN)
);
INSERT INTO MGMT_TEST_METRICS (TARGET_TYPE, TEST_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL, IS_AVAILABILITY)
  VALUES ('generic_service', 'HTTP', 'http_response', 'status', 'Status', 1);
INSERT INTO MGMT_TEST_METRICS (TARGET_TYPE, TEST_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL, IS_AVAILABILITY,
  PROMOTE_OPERATOR, PROMOTE_WARNING, PROMOTE_CRITICAL)
  VALUES ('generic_service', 'HTTP', 'http_response', 'timing', 'Total Time (ms)', 0, 'GT', 5000, 10000);
