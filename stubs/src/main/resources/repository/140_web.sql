-- Console start and pages (part web): the administrator operations on console servers, and the
-- console pages that need a management pack.

-- Start, stop and restart of console servers (EM_MTM_PKG.STOREOMSADMINTASK).
CREATE TABLE MGMT_OMS_ADMIN_TASKS (
  OMS_NAME  VARCHAR2(256),
  ACTION    VARCHAR2(64)  NOT NULL,
  STATUS    VARCHAR2(64),
  USER_NAME VARCHAR2(256),
  OUTPUT    CLOB,
  TASK_TIME DATE          NOT NULL
);

-- The pages whose handlers check a target's licence for a pack: the web application's URL
-- configuration (WebappE2EConfig) and its removal warning (WebappRemoveData), both as_diag.
INSERT INTO MGMT_LICENSE_PAGES (PAGE_NAME, PACK_NAME) VALUES ('webapp/webappURLConf', 'as_diag');
INSERT INTO MGMT_LICENSE_PAGES (PAGE_NAME, PACK_NAME) VALUES ('webapp/admin/websiteRemoveWarning', 'as_diag');
