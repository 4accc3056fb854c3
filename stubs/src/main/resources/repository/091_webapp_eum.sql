-- End-user monitoring of web applications: the regions (named IP address ranges) whose
-- visitors a web application target reports on.
CREATE TABLE IF NOT EXISTS MGMT_RT_REGIONS (
  TARGET_GUID  RAW(16)       NOT NULL,
  REGION_NAME  VARCHAR2(256) NOT NULL,
  MIN_IP       NUMBER,
  MAX_IP       NUMBER
);
