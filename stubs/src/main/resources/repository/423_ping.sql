-- Agent availability (part bus): the repository's own periodic jobs (run by its scheduler), the
-- state of each agent's heartbeats as the ping system sees it, and the job that confirms an agent
-- whose heartbeats stopped is down (PingCfmEMDDown, run in the console).
CREATE TABLE MGMT_REPOSITORY_JOBS (
  JOB_NAME         VARCHAR2(64)  NOT NULL PRIMARY KEY,
  WHAT             VARCHAR2(256) NOT NULL,
  INTERVAL_SECONDS NUMBER        NOT NULL,
  NEXT_RUN         DATE          DEFAULT SYSDATE
);
INSERT INTO MGMT_REPOSITORY_JOBS (JOB_NAME, WHAT, INTERVAL_SECONDS) VALUES ('PING_MARK_NODE_STATUS', 'EM_PING.MARK_NODE_STATUS', 60);

-- STATUS: the last confirmed status (0 up; -1 agent unreachable, host up; -2 both unreachable;
-- -3 agent uploading to another repository; -4 agent unable to reach the console).
ALTER TABLE MGMT_EMD_PING ADD COLUMN IF NOT EXISTS STATUS NUMBER DEFAULT 0;
ALTER TABLE MGMT_EMD_PING ADD COLUMN IF NOT EXISTS POTENTIALLY_DOWN NUMBER(1) DEFAULT 0;
ALTER TABLE MGMT_EMD_PING ADD COLUMN IF NOT EXISTS STATUS_MESSAGE VARCHAR2(4000);
ALTER TABLE MGMT_EMD_PING ADD COLUMN IF NOT EXISTS HOST_STATUS_MESSAGE VARCHAR2(4000);
ALTER TABLE MGMT_EMD_PING ADD COLUMN IF NOT EXISTS STATUS_TIME DATE;

-- An agent is potentially down once no heartbeat came for this long (three 60 s intervals).
INSERT INTO MGMT_PING_SETTINGS (NAME, VALUE) VALUES ('MAX_MISSED_HEARTBEAT_SECONDS', 180);

INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'PingCfmEMDDown', '1.0',
'<jobType name="PingCfmEMDDown" version="1.0">
  <step ID="pingCfmEMDDown" command="java" class="oracle.sysman.emdrep.ping.PingFailureCfm"/>
</jobType>');
