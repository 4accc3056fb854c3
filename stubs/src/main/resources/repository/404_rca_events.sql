-- The events of root-cause analysis runs (MGMT_RCA_EVENT, as RootCauseAnalysis stores them): the
-- source of each (a severity, SOURCE_TYPE 0, 2 or 4, or a test result), its target and time, which
-- MGMT_RCA.GET_RCA_NOTIF_CONTENT reads the root causes of a severity from.
CREATE TABLE IF NOT EXISTS MGMT_RCA_EVENT (
  EVENT_GUID      RAW(16) NOT NULL,
  SOURCE_TYPE     NUMBER,
  SOURCE_GUID     RAW(16),
  COLLECTION_TIME DATE,
  TARGET_GUID     RAW(16),
  TEST_GUID       RAW(16),
  EVENT_ACTION    NUMBER
);
