-- Report pages: SQL statements that report elements name instead of holding the text.
CREATE TABLE IF NOT EXISTS MGMT_IP_SQL_STATEMENTS (
  NAME          VARCHAR2(256)  NOT NULL PRIMARY KEY,
  SQL_STATEMENT VARCHAR2(4000)
);

-- Client system analyzer: one row per collection a client made for an application target.
CREATE TABLE IF NOT EXISTS MGMT_CSA_COLLECTIONS (
  COLLECTION_ID        NUMBER         NOT NULL PRIMARY KEY,
  TARGET_NAME          VARCHAR2(256)  NOT NULL,
  TARGET_TYPE          VARCHAR2(64)   NOT NULL,
  CLIENT_NAME          VARCHAR2(256),
  COLLECTION_TIMESTAMP TIMESTAMP
);

-- Service test and beacon changes that the service's beacons have not applied yet.
CREATE TABLE IF NOT EXISTS MGMT_BCN_PENDING_CHANGES (
  TARGET_NAME  VARCHAR2(256)  NOT NULL,
  TARGET_TYPE  VARCHAR2(64)   NOT NULL,
  BEACON_NAME  VARCHAR2(256),
  TEST_NAME    VARCHAR2(256),
  CHANGE_TYPE  VARCHAR2(64),
  CHANGE_TIME  TIMESTAMP
);
