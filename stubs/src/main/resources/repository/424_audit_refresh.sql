-- Audit store (part bus): a change of the audit configuration is broadcast to the console servers
-- (AuditConfigTrigger).
CREATE TRIGGER MGMT_AUDIT_MASTER_UPDATE BEFORE UPDATE ON MGMT_AUDIT_MASTER FOR EACH ROW CALL 'repository.AuditConfigTrigger';
CREATE TRIGGER MGMT_AUDIT_FILTERS_CHANGE AFTER INSERT, UPDATE, DELETE ON MGMT_AUDIT_FILTERS CALL 'repository.AuditConfigTrigger';
