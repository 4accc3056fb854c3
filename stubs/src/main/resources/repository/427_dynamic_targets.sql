-- Dynamic targets (part bus): a target whose members a filter expression selects; the expression's
-- nodes (flattened as ExpPersistVisitor writes them: node, parent node, order, attribute, class,
-- value, data type, attribute's class, role path) and the DMQL and SQL it is compiled to.
CREATE TABLE MGMT_DY_TARGETS (
  TARGET_GUID        RAW(16)        NOT NULL PRIMARY KEY,
  DMQL_STMT          CLOB,
  IS_VALID_DMQL      NUMBER(1)      DEFAULT 0,
  LAST_DMQL_GEN_DATE DATE,
  SQL_STMT           CLOB,
  IS_VALID_SQL       NUMBER(1)      DEFAULT 0,
  LAST_SQL_GEN_DATE  DATE,
  LAST_EVAL_DATE     DATE,
  NEXT_EVAL_DATE     DATE,
  FAILURE_MESSAGE    VARCHAR2(4000),
  FAILURE_DATE       DATE
);

CREATE TABLE MGMT_DY_TARGET_FILTERS (
  TARGET_GUID    RAW(16)        NOT NULL,
  NODE_ID        NUMBER,
  PARENT_ID      NUMBER,
  ORDER_ID       NUMBER         NOT NULL,
  ATTR_NAME      VARCHAR2(256),
  EXP_CLASS      VARCHAR2(256),
  ATTR_VALUE     VARCHAR2(4000),
  ATTR_DATA_TYPE VARCHAR2(32),
  ATTR_CLASS     VARCHAR2(256),
  ROLE_PATH      VARCHAR2(1024),
  PRIMARY KEY (TARGET_GUID, ORDER_ID)
);
