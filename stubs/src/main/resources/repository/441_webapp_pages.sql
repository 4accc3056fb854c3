-- Web application pages: the kinds of association between targets (MGMT_TARGET_ASSOCS.ASSOC_GUID),
-- such as the components a web application's end-to-end or end-user monitoring runs on.
CREATE TABLE IF NOT EXISTS MGMT_TARGET_ASSOC_DEFS (
  ASSOC_GUID     RAW(16)      NOT NULL PRIMARY KEY,
  ASSOC_DEF_NAME VARCHAR2(64) NOT NULL
);
INSERT INTO MGMT_TARGET_ASSOC_DEFS VALUES (HASH('MD5', 'supports_e2e_on'), 'supports_e2e_on');
INSERT INTO MGMT_TARGET_ASSOC_DEFS VALUES (HASH('MD5', 'supports_eum_on'), 'supports_eum_on');
INSERT INTO MGMT_TARGET_ASSOC_DEFS VALUES (HASH('MD5', 'farm'), 'farm');
