-- Recorded web transactions of website targets: the transaction, its steps in play order, and the
-- properties of each (STEP_INDEX -1 holds the transaction's own properties; a property has either
-- a text or a number value).

CREATE TABLE MGMT_BCN_TXN (
  TXN_ID      VARCHAR2(64)  NOT NULL PRIMARY KEY,
  TARGET_NAME VARCHAR2(256) NOT NULL,
  TARGET_TYPE VARCHAR2(64)  NOT NULL,
  TXN_TYPE    VARCHAR2(64)  NOT NULL
);

CREATE TABLE MGMT_BCN_STEP (
  TXN_ID     VARCHAR2(64)  NOT NULL,
  STEP_INDEX NUMBER        NOT NULL,
  STEP_NAME  VARCHAR2(256)
);

CREATE TABLE MGMT_BCN_TXN_PROP (
  TXN_ID     VARCHAR2(64)   NOT NULL,
  STEP_INDEX NUMBER         NOT NULL,
  PROP_NAME  VARCHAR2(128)  NOT NULL,
  STR_VALUE  VARCHAR2(4000),
  NUM_VALUE  NUMBER
);

-- The tests a monitoring template creates on a web application it is applied to.
CREATE TABLE MGMT_WEBAPP_TEMPLATE_TESTS (
  TEMPLATE_NAME VARCHAR2(256) NOT NULL,
  TARGET_TYPE   VARCHAR2(64)  NOT NULL,
  TEST_NAME     VARCHAR2(256) NOT NULL,
  TEST_TYPE     VARCHAR2(64)  NOT NULL,
  TXN_ID        VARCHAR2(64)
);
