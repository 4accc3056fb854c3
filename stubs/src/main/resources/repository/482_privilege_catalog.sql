-- The privilege catalog of a new repository: the system privileges (scope 2) and the privileges on
-- targets (scope 1) that the console's permissions name (emSDK.sec.authz.perms), their texts those
-- of the keys NAME_NLSID and NAME_DESCRIPTION_NLSID of the administration pages' bundle. The audit
-- privileges are not granted to super administrators by default (IS_GRANT_TO_SU 0). A privilege
-- includes others as MGMT_USER.HOLDS counts them.
INSERT INTO MGMT_SECURITY_CLASSES (SECURITY_CLASS_NAME, RESOURCE_BUNDLE) VALUES
  ('SYSTEM', 'oracle.sysman.eml.admin.rep.AdminResourceBundle'),
  ('TARGET', 'oracle.sysman.eml.admin.rep.AdminResourceBundle');

INSERT INTO MGMT_PRIVS (PRIV_NAME, PRIV_DISPLAY_NAME, PRIV_DISPLAY_NLSID, PRIV_DESC_NLSID, PRIV_SCOPE_TYPE,
  SECURITY_CLASS, UI_SORT_ORDER, IS_VIEW_PRIV, IS_GRANT_TO_SU)
SELECT n, l, n || '_NLSID', n || '_DESCRIPTION_NLSID', s, c, o, v, g FROM (VALUES
  ('SUPER_USER', 'Super User', 2, 'SYSTEM', 1, 0, 1),
  ('VIEW_ANY_TARGET', 'View any Target', 2, 'SYSTEM', 2, 1, 1),
  ('EM_MONITOR', 'Monitor Enterprise Manager', 2, 'SYSTEM', 3, 0, 1),
  ('CREATE_TARGET', 'Add any Target', 2, 'SYSTEM', 4, 0, 1),
  ('DELETE_ANY_TARGET', 'Delete any Target', 2, 'SYSTEM', 5, 0, 1),
  ('USE_ANY_BEACON', 'Use any Beacon', 2, 'SYSTEM', 6, 0, 1),
  ('VIEW_ANY_REPORT', 'View any report', 2, 'SYSTEM', 7, 1, 1),
  ('PUBLISH_REPORT', 'Grant any Report Viewer', 2, 'SYSTEM', 8, 0, 1),
  ('VIEW_AUDIT_DATA', 'View Audit Data', 2, 'SYSTEM', 9, 1, 0),
  ('ADMINISTER_AUDIT_CONFIG', 'Administer Audit Config', 2, 'SYSTEM', 10, 0, 0),
  ('VIEW_TARGET', 'View', 1, 'TARGET', 1, 1, 1),
  ('BLACKOUT_TARGET', 'Blackout Target', 1, 'TARGET', 2, 0, 1),
  ('CLEAR_ALERT_TARGET', 'Clear Alerts', 1, 'TARGET', 3, 0, 1),
  ('CONFIGURE_TARGET', 'Configure Target', 1, 'TARGET', 4, 0, 1),
  ('MANAGE_TARGET_METRICS', 'Manage Target''s Metrics', 1, 'TARGET', 5, 0, 1),
  ('MANAGE_TARGET_EVENT', 'Manage Target''s Event', 1, 'TARGET', 6, 0, 1),
  ('MANAGE_COMPLIANCE_TARGET', 'Manage Compliance', 1, 'TARGET', 7, 0, 1),
  ('OPERATOR_TARGET', 'Operator', 1, 'TARGET', 8, 0, 1),
  ('FULL_TARGET', 'Full', 1, 'TARGET', 9, 0, 1)
) AS p (n, l, s, c, o, v, g);

INSERT INTO MGMT_PRIV_INCLUDES (PRIV_NAME, IPRIV_NAME) VALUES
  ('FULL_TARGET', 'OPERATOR_TARGET'), ('FULL_TARGET', 'VIEW_TARGET'), ('FULL_TARGET', 'BLACKOUT_TARGET'),
  ('FULL_TARGET', 'CONFIGURE_TARGET'), ('FULL_TARGET', 'MANAGE_TARGET_METRICS'), ('FULL_TARGET', 'CLEAR_ALERT_TARGET'),
  ('FULL_TARGET', 'MANAGE_TARGET_EVENT'), ('FULL_TARGET', 'MANAGE_COMPLIANCE_TARGET'),
  ('OPERATOR_TARGET', 'VIEW_TARGET'), ('OPERATOR_TARGET', 'BLACKOUT_TARGET'), ('OPERATOR_TARGET', 'CLEAR_ALERT_TARGET'),
  ('VIEW_ANY_TARGET', 'VIEW_TARGET');
