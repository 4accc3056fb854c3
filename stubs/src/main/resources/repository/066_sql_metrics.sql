-- Metrics that the repository computes itself with a query (emdrep.dbjava.sqleval): the query
-- text takes the target guid as its one bind value when it has a '?'. A query that fails is
-- "bad SQL": it is marked and no longer run until it is mended.
CREATE TABLE IF NOT EXISTS MGMT_SQL_METRICS (
  TARGET_GUID    RAW(16)        NOT NULL,
  METRIC_GUID    RAW(16)        NOT NULL,
  SQL_TEXT       VARCHAR2(4000) NOT NULL,
  IS_BAD         NUMBER(1)      DEFAULT 0,
  ERROR_MESSAGE  VARCHAR2(4000),
  LAST_VALUE     VARCHAR2(4000),
  LAST_EVAL_TIME TIMESTAMP,
  PRIMARY KEY (TARGET_GUID, METRIC_GUID)
);
