-- Web application request (server side) performance:
-- The J2EE requests that the OC4Js (a web application's 'supports_e2e_on' components) report
-- through their agents' uploads: one row a URI of a J2EE application in a collection, its hits and
-- their times in milliseconds (in all, and in servlets, JSPs, EJBs and JDBC).
CREATE TABLE IF NOT EXISTS MGMT_E2E_SUMMARY (
  TARGET_GUID          RAW(16)        NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  URI                  VARCHAR2(1024) NOT NULL,
  APP_NAME             VARCHAR2(256),
  HIT_COUNT            NUMBER,
  TOTAL_TIME           NUMBER,
  SERVLET_COUNT        NUMBER,
  SERVLET_TIME         NUMBER,
  JSP_COUNT            NUMBER,
  JSP_TIME             NUMBER,
  EJB_COUNT            NUMBER,
  EJB_TIME             NUMBER,
  JDBC_TIME            NUMBER
);

-- A web application's subsystems: the J2EE applications of its OC4Js, each named.
CREATE TABLE IF NOT EXISTS MGMT_E2E_WEBAPP_APPLN_MAPPING (
  MAPPING_NAME VARCHAR2(256) NOT NULL PRIMARY KEY,
  APP_NAME     VARCHAR2(256) NOT NULL,
  OC4J_GUID    RAW(16)       NOT NULL,
  WEBAPP_GUID  RAW(16)       NOT NULL
);

-- The hour and day rollups of those figures, which the repository's rollup jobs would make (none
-- runs here: the request performance page reads the figures as uploaded).
CREATE TABLE IF NOT EXISTS MGMT_E2E_SUMMARY_1HOUR (
  TARGET_GUID      RAW(16)        NOT NULL,
  ROLLUP_TIMESTAMP DATE           NOT NULL,
  URI              VARCHAR2(1024) NOT NULL,
  HIT_COUNT        NUMBER,
  TOTAL_TIME       NUMBER,
  SERVLET_COUNT    NUMBER,
  SERVLET_TIME     NUMBER,
  JSP_COUNT        NUMBER,
  JSP_TIME         NUMBER,
  EJB_COUNT        NUMBER,
  EJB_TIME         NUMBER,
  JDBC_TIME        NUMBER
);
CREATE TABLE IF NOT EXISTS MGMT_E2E_SUMMARY_1DAY AS SELECT * FROM MGMT_E2E_SUMMARY_1HOUR WHERE 1 = 0;
