-- Root cause analysis pages: the events that an analysis found (the causes of a service's failure).
CREATE TABLE IF NOT EXISTS MGMT_RCA_EVENT (
  EVENT_GUID      RAW(16) NOT NULL PRIMARY KEY,
  SOURCE_TYPE     NUMBER,
  SOURCE_GUID     RAW(16),
  COLLECTION_TIME DATE,
  TARGET_GUID     RAW(16),
  TEST_GUID       RAW(16),
  EVENT_ACTION    NUMBER
);
