-- Event targets (stand-in of the repository schema, part used by EM_EVENT_MANAGER; grants: 010_base.sql).
CREATE TABLE MGMT_EVENT_TARGETS (
  SYS_EVENT_INSTANCE_ID RAW(16) NOT NULL,
  TARGET_GUID           RAW(16) NOT NULL,
  SYS_OPEN_FLAG         NUMBER(1) DEFAULT 1
);
