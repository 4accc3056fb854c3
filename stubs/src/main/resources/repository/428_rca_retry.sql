-- Root-cause analysis retries (part bus): when an association of targets last changed, so that a
-- retry of an analysis knows whether its service's dependencies changed since the last run.
ALTER TABLE MGMT_TARGET_ASSOCS ADD COLUMN IF NOT EXISTS LAST_UPDATED_TIME DATE DEFAULT SYSDATE;
