-- Admin message bus (package EM_ADMINMSG_BUS): the console servers listening for admin messages
-- with the last message each has taken, and the messages broadcast to them (type, operation,
-- name/value parameters). A server takes every message broadcast after it registered, in order.
CREATE SEQUENCE EM_ADMINMSG_SEQ START WITH 1;

CREATE TABLE EM_ADMINMSG_OMS (
  FAILOVER_ID     NUMBER NOT NULL PRIMARY KEY,
  LAST_MSG_ID     NUMBER DEFAULT 0 NOT NULL,
  REGISTERED_TIME DATE
);

CREATE TABLE EM_ADMINMSG_MSGS (
  MSG_ID         NUMBER       NOT NULL PRIMARY KEY,
  MESSAGE_TYPE   VARCHAR2(64) NOT NULL,
  OPERATION      NUMBER,
  BROADCAST_TIME TIMESTAMP    DEFAULT SYSTIMESTAMP
);

CREATE TABLE EM_ADMINMSG_PARAMS (
  MSG_ID NUMBER         NOT NULL,
  NAME   VARCHAR2(256)  NOT NULL,
  VALUE  VARCHAR2(4000),
  PRIMARY KEY (MSG_ID, NAME)
);
