-- The loaders' coordination over a shared receive directory (part bus, em.loader.coordinationMethod
-- sharedFilesystem): the load designators that uploads are spread over, each loaded by one
-- registered console server (OMS_ID: its failover id, null while no server loads it), and the
-- loader queues: a queue a designator, whose messages name the received files waiting to be loaded,
-- and an admin queue a console server, whose messages tell it the designators to start or stop
-- loading (START-<designator>, STOP-<designator>).
CREATE TABLE MGMT_LOADER_DESIGNATORS (
  LOAD_DESIGNATOR VARCHAR2(2) NOT NULL PRIMARY KEY,
  OMS_ID          NUMBER
);
INSERT INTO MGMT_LOADER_DESIGNATORS (LOAD_DESIGNATOR) VALUES ('AA'), ('AB'), ('AC'), ('AD'), ('AE'), ('AF'), ('AG'), ('AH');

CREATE TABLE MGMT_LOADER_QUEUE (
  MSG_ID     RAW(16)        NOT NULL PRIMARY KEY,
  MSG_SEQ    NUMBER         GENERATED ALWAYS AS IDENTITY,
  QUEUE_NAME VARCHAR2(64)   NOT NULL,
  MESSAGE    VARCHAR2(1024) NOT NULL,
  ENQ_TIME   TIMESTAMP      DEFAULT SYSTIMESTAMP
);

-- The numbers of the received files' names.
CREATE SEQUENCE MGMT_LOADER_FILE_SEQ START WITH 1;
