-- A privilege delegation setting applied to hosts (MGMT_CREDENTIALS_UI.APPLY_PDP): the copy of the
-- setting as it was submitted (its values, SETTING_STATUS and SETTING_TYPE), and the job that
-- carries it to each host's agent in the console.
CREATE TABLE IF NOT EXISTS MGMT_UPDATE_PDP_DATA_COPY (
  OPERATION_GUID RAW(16)        NOT NULL,
  SETTING_NAME   VARCHAR2(64)   NOT NULL,
  SETTING_VALUE  VARCHAR2(4000)
);
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'ApplyPdpSetting', '1.0',
'<jobType name="ApplyPdpSetting" version="1.0">
  <step ID="apply" command="java" class="oracle.sysman.emdrep.jobs.commands.PropagateTargetData"/>
</jobType>');
