-- Target associations (part bus): the association definitions by name (depends_on here, the others
-- that the console reads in 441_webapp_pages.sql) and, of an association, the target it holds in
-- (its scope) and whether it may be edited, as an agent's add-association upload
-- (MGMT_ASSOC.CREATE_TARGET_ASSOC) records them.
CREATE TABLE IF NOT EXISTS MGMT_TARGET_ASSOC_DEFS (
  ASSOC_GUID     RAW(16)      NOT NULL PRIMARY KEY,
  ASSOC_DEF_NAME VARCHAR2(64) NOT NULL
);
INSERT INTO MGMT_TARGET_ASSOC_DEFS (ASSOC_GUID, ASSOC_DEF_NAME) VALUES (HASH('MD5', 'depends_on'), 'depends_on');

ALTER TABLE MGMT_TARGET_ASSOCS ADD COLUMN IF NOT EXISTS SCOPE_TARGET_GUID RAW(16);
ALTER TABLE MGMT_TARGET_ASSOCS ADD COLUMN IF NOT EXISTS IS_EDITABLE NUMBER DEFAULT 1;
