-- Event cache bus (package EM_EVCACHE_BUS): the console servers subscribed to the bus, each with the
-- last message it fetched, and the cache invalidation messages every subscriber receives in order.
-- MSG_TYPE: 1 event (CHANGE_TYPE 1 new/modified with the event columns, 2 deleted), 2 user privilege,
-- 3 target (TARGET_MSGTYPE, TARGET_STATUS), 4 group, 5 view, 98 lag exceeded, 99 messages discarded;
-- NAME is the user, target content, group or view name. TARGET_GUID, when set, limits the users of
-- a message to those who may view that target.
CREATE SEQUENCE EM_EVCACHE_BUS_MSG_SEQ START WITH 1;

CREATE TABLE EM_EVCACHE_BUS_OMS (
  FAILOVER_ID     NUMBER       NOT NULL PRIMARY KEY,
  SUBSCRIBER      VARCHAR2(64) NOT NULL,
  LAST_MSG_ID     NUMBER       DEFAULT 0 NOT NULL,
  REGISTERED_TIME DATE
);

CREATE TABLE EM_EVCACHE_BUS_MSGS (
  MSG_ID            NUMBER        NOT NULL PRIMARY KEY,
  ENQ_TIME          DATE          DEFAULT SYSDATE,
  MSG_TYPE          NUMBER        NOT NULL,
  CHANGE_TYPE       NUMBER,
  SCN               NUMBER,
  NAME              VARCHAR2(256),
  TARGET_MSGTYPE    NUMBER,
  TARGET_STATUS     NUMBER,
  EVENT_TYPE        VARCHAR2(64),
  EVENT_INSTANCE_ID RAW(16),
  SOURCE_REF_ID     VARCHAR2(256),
  TARGET_GUID       RAW(16),
  EVENT_ID          RAW(16),
  OCCURRED          DATE,
  TIMEZONE_REGION   VARCHAR2(64),
  SOURCE_OBJ_TYPE   VARCHAR2(64),
  SOURCE_OBJ_ID     RAW(16),
  VIEWABLE          NUMBER,
  IS_TRANSIENT      NUMBER,
  IS_NEW            NUMBER
);

CREATE TABLE EM_EVCACHE_BUS_MSG_ATTRS (
  MSG_ID NUMBER        NOT NULL,
  NAME   VARCHAR2(128) NOT NULL,
  VALUE  VARCHAR2(4000),
  PRIMARY KEY (MSG_ID, NAME)
);
