-- Web application performance pages:
-- End-user page hits that web servers and web caches (a web application's 'supports_eum_on'
-- components) report through their agents' uploads: one row a hit, its times in milliseconds.
CREATE TABLE IF NOT EXISTS MGMT_RT_METRICS_RAW (
  TARGET_GUID          RAW(16)        NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  URL                  VARCHAR2(1024) NOT NULL,
  ELAPSED_TIME         NUMBER,
  SERVER_TIME          NUMBER,
  VISITOR_IP           VARCHAR2(64)
);

-- The hits rolled up a day and a page (EMD_RT_ROLLUP.BOOTSTRAP_ROLLUP).
CREATE TABLE IF NOT EXISTS MGMT_RT_URL_1DAY (
  TARGET_GUID       RAW(16)        NOT NULL,
  ROLLUP_TIMESTAMP  DATE           NOT NULL,
  URL               VARCHAR2(1024) NOT NULL,
  HIT_COUNT         NUMBER,
  TOTAL_TIME        NUMBER,
  TOTAL_SERVER_TIME NUMBER,
  PRIMARY KEY (TARGET_GUID, ROLLUP_TIMESTAMP, URL)
);

-- The application subsystems that a web application's pages are grouped into.
CREATE TABLE IF NOT EXISTS MGMT_WEBAPP_APPLN_MAPPING (
  APP_GUID    RAW(16)       NOT NULL PRIMARY KEY,
  APP_NAME    VARCHAR2(256) NOT NULL,
  TARGET_GUID RAW(16)       NOT NULL
);
