-- Compliance standards as they are compiled (CompileCS) and their results read (RootCSResults, Rqs*):
-- a standard's compiled query set (package name, valid flag), its inclusions of other standards,
-- parameters, reusable queries, rules (a DMQL test each) and the columns of a rule's violations; the
-- errors of a compilation. A standard's tree of rule folders, rules and inclusions; a root
-- standard's result sets (rqs: one a standard reached from the root), the targets evaluated and
-- the summaries of their evaluation.
ALTER TABLE mgmt_cs_config_standard ADD COLUMN IF NOT EXISTS cqs_valid NUMBER(1) DEFAULT 0;
ALTER TABLE mgmt_cs_config_standard ADD COLUMN IF NOT EXISTS cqs_package_name VARCHAR2(30);
ALTER TABLE mgmt_cs_config_standard ADD COLUMN IF NOT EXISTS is_system NUMBER(1) DEFAULT 0;
ALTER TABLE mgmt_cs_config_standard ADD COLUMN IF NOT EXISTS owner VARCHAR2(256);
ALTER TABLE mgmt_cs_config_standard ADD COLUMN IF NOT EXISTS reference_url VARCHAR2(4000);

CREATE SEQUENCE IF NOT EXISTS mgmt_cs_standard_seq START WITH 1;

CREATE TABLE IF NOT EXISTS mgmt_cs_inclusion (
  cs_inclusion_guid   RAW(16)       NOT NULL PRIMARY KEY,
  parent_cs_guid      RAW(16)       NOT NULL,
  included_cs_iname   VARCHAR2(256) NOT NULL,
  included_cs_author  VARCHAR2(256) NOT NULL,
  included_cs_version NUMBER        DEFAULT 1
);

CREATE TABLE IF NOT EXISTS mgmt_cs_parameter (
  param_guid  RAW(16)        NOT NULL PRIMARY KEY,
  cs_guid     RAW(16)        NOT NULL,
  param_iname VARCHAR2(256)  NOT NULL,
  param_type  NUMBER         DEFAULT 2,
  param_value VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_inclusion_parameter (
  cs_inclusion_guid    RAW(16)        NOT NULL,
  param_iname          VARCHAR2(256)  NOT NULL,
  param_override_value VARCHAR2(4000),
  PRIMARY KEY (cs_inclusion_guid, param_iname)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_reusable_query (
  cs_guid              RAW(16)       NOT NULL,
  reusable_query_guid  RAW(16)       DEFAULT SYS_GUID(),
  reusable_query_iname VARCHAR2(256) NOT NULL,
  reusable_query       CLOB,
  PRIMARY KEY (cs_guid, reusable_query_iname)
);

-- test_type 1: the test is a DMQL query, whose rows are the rule's violations
CREATE TABLE IF NOT EXISTS mgmt_cs_rule (
  rule_guid              RAW(16)        NOT NULL PRIMARY KEY,
  cs_guid                RAW(16)        NOT NULL,
  rule_iname             VARCHAR2(256)  NOT NULL,
  rule_dname             VARCHAR2(256),
  rule_dname_nlsid       VARCHAR2(256),
  description            VARCHAR2(4000),
  test                   CLOB,
  test_type              NUMBER         DEFAULT 1,
  importance_level       NUMBER         DEFAULT 1,
  change_advisor_type    VARCHAR2(1024),
  change_advisor_subtype VARCHAR2(1024),
  change_advisor_reason  VARCHAR2(1024)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_rule_viol_ctx (
  rule_guid       RAW(16)       NOT NULL,
  column_iname    VARCHAR2(256) NOT NULL,
  column_dname    VARCHAR2(256),
  column_type     NUMBER,
  column_position NUMBER,
  is_key          NUMBER(1)     DEFAULT 0,
  is_target_guid  NUMBER(1)     DEFAULT 0,
  PRIMARY KEY (rule_guid, column_iname)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_rulefolder (
  rulefolder_guid        RAW(16)       NOT NULL PRIMARY KEY,
  cs_guid                RAW(16)       NOT NULL,
  rulefolder_iname       VARCHAR2(256),
  rulefolder_dname       VARCHAR2(256),
  rulefolder_dname_nlsid VARCHAR2(256)
);

-- a standard's tree: rule folders (2), rules (3) and inclusions (4) under the standard or a folder
CREATE TABLE IF NOT EXISTS mgmt_cs_hierarchy (
  parent_guid    RAW(16) NOT NULL,
  child_guid     RAW(16) NOT NULL,
  child_type     NUMBER  NOT NULL,
  child_position NUMBER  DEFAULT 1,
  PRIMARY KEY (parent_guid, child_guid)
);

-- error_type 2: compilation (CSErrorUtil)
CREATE TABLE IF NOT EXISTS mgmt_cs_error (
  root_cs_guid           RAW(16),
  root_cs_iname          VARCHAR2(256),
  root_cs_dname          VARCHAR2(256),
  root_cs_dname_nlsid    VARCHAR2(256),
  root_cs_version        NUMBER,
  object_type            NUMBER,
  object_guid            RAW(16),
  object_iname           VARCHAR2(256),
  object_dname           VARCHAR2(256),
  object_dname_nlsid     VARCHAR2(256),
  ics_version            NUMBER,
  root_target_guid       RAW(16),
  target_guid            RAW(16),
  error_type             NUMBER,
  error_message          VARCHAR2(4000),
  error_message_nlsid    VARCHAR2(256),
  error_message_resource VARCHAR2(256),
  error_params           VARCHAR2(4000),
  error_params_resource  VARCHAR2(256),
  show_on_error_page     NUMBER(1)     DEFAULT 0,
  error_date             DATE          DEFAULT SYSDATE
);

-- the target types known to the repository: those of its targets
CREATE VIEW IF NOT EXISTS mgmt_target_types AS SELECT DISTINCT target_type FROM mgmt_targets;
