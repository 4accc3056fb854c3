-- The current severity of each metric and key of a target: its latest severity, kept by the insert
-- trigger of MGMT_SEVERITY (repository.SeverityTrigger) and gone once cleared (code 15), as the
-- host and user-defined-metric pages read it (no row shows as clear).
CREATE TABLE MGMT_CURRENT_SEVERITY (
  TARGET_GUID    RAW(16)        NOT NULL,
  METRIC_GUID    RAW(16)        NOT NULL,
  KEY_VALUE      VARCHAR2(256)  DEFAULT ' ' NOT NULL,
  SEVERITY_CODE  NUMBER         NOT NULL,
  MESSAGE        VARCHAR2(4000),
  MESSAGE_NLSID  VARCHAR2(64),
  MESSAGE_PARAMS VARCHAR2(4000),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE)
);
