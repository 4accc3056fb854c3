-- Service home pages: a target's blackouts; its availability history is MGMT_AVAILABILITY
-- (442_website_pages.sql), the policy violations it has now MGMT_CURRENT_VIOLATION (428_rca.sql).

-- A blackout: its name, who created it and through what (console, command line), and how its
-- schedule repeats (FREQUENCY_CODE 1: once). Its windows on targets are MGMT_BLACKOUT_WINDOWS.
CREATE TABLE IF NOT EXISTS MGMT_BLACKOUTS (
  BLACKOUT_GUID  RAW(16)        NOT NULL PRIMARY KEY,
  BLACKOUT_NAME  VARCHAR2(64)   NOT NULL,
  DESCRIPTION    VARCHAR2(2000),
  REASON         VARCHAR2(1000),
  CREATED_BY     VARCHAR2(256)  NOT NULL,
  CREATED_THRU   VARCHAR2(64),
  FREQUENCY_CODE NUMBER         DEFAULT 1
);

