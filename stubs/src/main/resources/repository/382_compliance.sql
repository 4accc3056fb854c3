-- Compliance standards: one row a standard (name, version, author, the target type it applies to, its
-- lifecycle and usage) (ComplianceSQLUtil).
CREATE TABLE IF NOT EXISTS mgmt_cs_config_standard (
  cs_guid             RAW(16)        NOT NULL PRIMARY KEY,
  cs_iname            VARCHAR2(256)  NOT NULL,
  cs_dname            VARCHAR2(256),
  cs_dname_nlsid      VARCHAR2(256),
  version             NUMBER         DEFAULT 1,
  author              VARCHAR2(256),
  target_type         VARCHAR2(64),
  lifecycle_status    NUMBER         DEFAULT 1,
  usage_type          NUMBER         DEFAULT 1,
  is_hidden           NUMBER(1)      DEFAULT 0,
  all_valid           NUMBER(1)      DEFAULT 1,
  description         VARCHAR2(4000),
  description_nlsid   VARCHAR2(256),
  rqs_hierarchy_valid NUMBER(1)      DEFAULT 1
);
