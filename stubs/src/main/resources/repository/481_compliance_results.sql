-- The results of evaluating a compliance standard on targets, as the repository's evaluation leaves
-- them (RootCSResults, Rqs*): a root standard's result sets (rqs, one a standard reached from the
-- root through its inclusions), the targets evaluated for each, and the summaries of a target's
-- evaluation a rule, rule folder and result set (status: 1 non-compliant, 2 error, 3 compliant).
CREATE TABLE IF NOT EXISTS mgmt_cs_rqs_inclusion (
  rqs_guid          RAW(16) NOT NULL PRIMARY KEY,
  root_cs_guid      RAW(16) NOT NULL,
  included_cs_guid  RAW(16) NOT NULL,
  cs_inclusion_guid RAW(16),
  parent_rqs_guid   RAW(16)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_eval_target (
  rqs_guid           RAW(16) NOT NULL,
  target_guid        RAW(16) NOT NULL,
  root_target_guid   RAW(16) NOT NULL,
  parent_target_guid RAW(16),
  evaluation_date    DATE    DEFAULT SYSDATE,
  PRIMARY KEY (rqs_guid, target_guid)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_eval_summ_rule (
  rqs_guid              RAW(16) NOT NULL,
  root_target_guid      RAW(16) NOT NULL,
  rule_guid             RAW(16) NOT NULL,
  status                NUMBER  NOT NULL,
  total_violations      NUMBER  DEFAULT 0,
  suppressed_violations NUMBER  DEFAULT 0,
  PRIMARY KEY (rqs_guid, root_target_guid, rule_guid)
);

CREATE TABLE IF NOT EXISTS mgmt_cs_eval_summ_rulefolder (
  rqs_guid            RAW(16) NOT NULL,
  root_target_guid    RAW(16) NOT NULL,
  rulefolder_guid     RAW(16) NOT NULL,
  crit_violations     NUMBER  DEFAULT 0,
  warn_violations     NUMBER  DEFAULT 0,
  info_violations     NUMBER  DEFAULT 0,
  suppressed_crit     NUMBER  DEFAULT 0,
  suppressed_warn     NUMBER  DEFAULT 0,
  suppressed_info     NUMBER  DEFAULT 0,
  compliant_rules     NUMBER  DEFAULT 0,
  non_compliant_rules NUMBER  DEFAULT 0,
  error_rules         NUMBER  DEFAULT 0,
  PRIMARY KEY (rqs_guid, root_target_guid, rulefolder_guid)
);

-- with the target's compliance score (percent, -1 none) and the thresholds it was judged by
CREATE TABLE IF NOT EXISTS mgmt_cs_eval_summ_rqs (
  rqs_guid            RAW(16) NOT NULL,
  root_target_guid    RAW(16) NOT NULL,
  crit_violations     NUMBER  DEFAULT 0,
  warn_violations     NUMBER  DEFAULT 0,
  info_violations     NUMBER  DEFAULT 0,
  suppressed_crit     NUMBER  DEFAULT 0,
  suppressed_warn     NUMBER  DEFAULT 0,
  suppressed_info     NUMBER  DEFAULT 0,
  compliant_rules     NUMBER  DEFAULT 0,
  non_compliant_rules NUMBER  DEFAULT 0,
  error_rules         NUMBER  DEFAULT 0,
  compliance_score    NUMBER  DEFAULT -1,
  crit_threshold      NUMBER,
  warn_threshold      NUMBER,
  PRIMARY KEY (rqs_guid, root_target_guid)
);
